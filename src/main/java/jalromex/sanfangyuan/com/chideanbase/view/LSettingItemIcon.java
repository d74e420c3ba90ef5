/*
 * Builds one clickable settings row. The constructor inflates the icon-and-text layout into this
 * horizontal LinearLayout, reads the icon and label from the XML attributes, and sets one click
 * listener on the whole row. That listener forwards to whichever OnLSettingItemClick was set last,
 * so the callback can be set or replaced after construction.
 */
package jalromex.sanfangyuan.com.chideanbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jalromex.sanfangyuan.com.chideanbase.R;
import jalromex.sanfangyuan.com.chideanbase.utils.DimenUtils;

/**
 * 带图标的设置条目：左边图标，中间文字，右边箭头，点击整行回调 OnLSettingItemClick
 */
public class LSettingItemIcon extends LinearLayout {
    private ImageView mIconView;
    private TextView mTextView;
    private OnLSettingItemClick mOnLSettingItemClick;

    public LSettingItemIcon(Context context) {
        this(context, null);
    }

    public LSettingItemIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LSettingItemIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Background and 16 dip side padding are set in code after the XML is applied, so padding
        // given in XML is overridden.
        setBackgroundResource(R.drawable.classify_item_bg);
        int padding = DimenUtils.dip2px(context, 16);
        setPadding(padding, 0, padding, 0);
        // Inflating with this as the root attaches the layout's views directly to the row, which
        // lets findViewById below find them.
        LayoutInflater.from(context).inflate(R.layout.lsetting_item_icon, this);
        mIconView = (ImageView) findViewById(R.id.iv_item_icon);
        mTextView = (TextView) findViewById(R.id.tv_item_icon_text);

        // With null attrs, as from the one-argument constructor, nothing is read and the icon and
        // text stay empty.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LSettingItemIcon);
        mIconView.setImageDrawable(a.getDrawable(R.styleable.LSettingItemIcon_itemIconSrc));
        mTextView.setText(a.getString(R.styleable.LSettingItemIcon_itemIconText));
        // recycle must come after the last read from the array.
        a.recycle();

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnLSettingItemClick != null) {
                    // 这一行没有开关，勾选状态总是 false
                    mOnLSettingItemClick.click(false);
                }
            }
        });
    }

    /**
     * Passing null turns the callback off.
     */
    public void setmOnLSettingItemClick(OnLSettingItemClick mOnLSettingItemClick) {
        this.mOnLSettingItemClick = mOnLSettingItemClick;
    }

    /**
     * The boolean is meant for rows with a switch; this row always passes false.
     */
    public interface OnLSettingItemClick {
        void click(boolean isChecked);
    }
}
