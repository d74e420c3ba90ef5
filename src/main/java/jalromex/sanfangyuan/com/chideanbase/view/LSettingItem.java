package jalromex.sanfangyuan.com.chideanbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jalromex.sanfangyuan.com.chideanbase.R;

/**
 * 设置条目：左边图标和文字，右边箭头；点击整行回调 OnLSettingItemClick
 */
public class LSettingItem extends LinearLayout {
    private ImageView mIvLeftIcon;
    private TextView mTvLeftText;
    private OnLSettingItemClick mOnLSettingItemClick;

    public LSettingItem(Context context) {
        this(context, null);
    }

    public LSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.lsetting_item, this);
        mIvLeftIcon = (ImageView) findViewById(R.id.lsetting_left_icon);
        mTvLeftText = (TextView) findViewById(R.id.lsetting_left_text);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LSettingItem);
        mTvLeftText.setText(ta.getString(R.styleable.LSettingItem_leftText));
        mIvLeftIcon.setImageDrawable(ta.getDrawable(R.styleable.LSettingItem_leftIcon));
        ta.recycle();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnLSettingItemClick != null) {
                    // 这一行没有开关，isChecked 总是 false
                    mOnLSettingItemClick.click(false);
                }
            }
        });
    }

    public void setmOnLSettingItemClick(OnLSettingItemClick onLSettingItemClick) {
        mOnLSettingItemClick = onLSettingItemClick;
    }

    public interface OnLSettingItemClick {
        void click(boolean isChecked);
    }
}
