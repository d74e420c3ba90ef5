/*
 * Builds a row of equal-width tabs, each an icon above a title, from three int arrays found by
 * reflection on the fields declared by the context's class. readHostFields fills the arrays,
 * initTabs creates one tab per title and selects the first, and setSelectTab switches every icon
 * and title colour to its normal or selected form. A tap on a tab that is not current selects it
 * and then notifies the listener; selecting by code does not notify.
 */
package jalromex.sanfangyuan.com.chideanbase.jptabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jalromex.sanfangyuan.com.chideanbase.jptabbar.anno.NorIcons;
import jalromex.sanfangyuan.com.chideanbase.jptabbar.anno.SeleIcons;
import jalromex.sanfangyuan.com.chideanbase.jptabbar.anno.Titles;

import jalromex.sanfangyuan.com.chideanbase.utils.DimenUtils;

import java.lang.reflect.Field;

/**
 * 底部导航栏：标题（字符串资源 id）、普通图标和选中图标从宿主（控件的 Context）中
 * 用 @Titles、@NorIcons、@SeleIcons 注解的 int[] 字段读取，缺少时抛出 TabException。
 * 点击未选中的标签时选中它并通知 OnTabSelectListener。
 */
public class JPTabBar extends LinearLayout {
    /**
     * Opaque ARGB title colours for unselected and selected tabs.
     */
    private static final int NORMAL_COLOR = 0xff999999;
    private static final int SELECT_COLOR = 0xff57ab33;

    private int[] mTitles;
    private int[] mNormalIcons;
    private int[] mSelectIcons;
    private ImageView[] mIconViews;
    private TextView[] mTitleViews;
    private int mSelectIndex;
    private OnTabSelectListener mTabSelectListener;

    public JPTabBar(Context context) {
        this(context, null);
    }

    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Skipped in the layout editor, so the preview shows an empty bar instead of reading host
        // fields.
        if (!isInEditMode()) {
            readHostFields(context);
            initTabs(context);
        }
    }

    private void readHostFields(Context context) {
        try {
            // Only fields declared directly on the context's class are scanned, not inherited
            // ones. Annotations are tested in the order Titles, NorIcons, SeleIcons, so a field
            // carrying several fills only the first. A field that is not int[] throws
            // ClassCastException.
            for (Field field : context.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                if (field.isAnnotationPresent(Titles.class)) {
                    mTitles = (int[]) field.get(context);
                } else if (field.isAnnotationPresent(NorIcons.class)) {
                    mNormalIcons = (int[]) field.get(context);
                } else if (field.isAnnotationPresent(SeleIcons.class)) {
                    mSelectIcons = (int[]) field.get(context);
                }
            }
        } catch (IllegalAccessException e) {
            throw new TabException(e.toString());
        }
        // All three arrays are required; the first missing one throws a TabException naming the
        // class.
        if (mTitles == null) {
            throw new TabException("no @Titles field in " + context.getClass().getName());
        }
        if (mNormalIcons == null) {
            throw new TabException("no @NorIcons field in " + context.getClass().getName());
        }
        if (mSelectIcons == null) {
            throw new TabException("no @SeleIcons field in " + context.getClass().getName());
        }
    }

    private void initTabs(Context context) {
        // The tab count follows mTitles, and both icon arrays need at least as many entries, since
        // setSelectTab indexes them by tab.
        int count = mTitles.length;
        mIconViews = new ImageView[count];
        mTitleViews = new TextView[count];
        // The 24dp icon size and 4dp padding are converted to pixels for the screen density.
        int iconSize = DimenUtils.dip2px(context, 24);
        for (int i = 0; i < count; i++) {
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, DimenUtils.dip2px(context, 4), 0, DimenUtils.dip2px(context, 4));

            mIconViews[i] = new ImageView(context);
            tab.addView(mIconViews[i], new LayoutParams(iconSize, iconSize));
            mTitleViews[i] = new TextView(context);
            // Titles are string resource ids, so setText(int) looks up the text.
            mTitleViews[i].setText(mTitles[i]);
            mTitleViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.addView(mTitleViews[i], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the current tab does nothing and fires no callback.
                    if (position != mSelectIndex) {
                        setSelectTab(position);
                        if (mTabSelectListener != null) {
                            mTabSelectListener.onTabSelect(position);
                        }
                    }
                }
            });
            // Width 0 with weight 1 splits the bar evenly across the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // mSelectIndex already starts at 0; this call applies the selected icon and colour to the
        // first tab.
        setSelectTab(0);
    }

    /**
     * 选中第 index 个标签，不通知监听器
     */
    public void setSelectTab(int index) {
        mSelectIndex = index;
        for (int i = 0; i < mIconViews.length; i++) {
            boolean selected = i == index;
            mIconViews[i].setImageResource(selected ? mSelectIcons[i] : mNormalIcons[i]);
            mTitleViews[i].setTextColor(selected ? SELECT_COLOR : NORMAL_COLOR);
        }
    }

    public void setTabListener(OnTabSelectListener listener) {
        mTabSelectListener = listener;
    }
}
