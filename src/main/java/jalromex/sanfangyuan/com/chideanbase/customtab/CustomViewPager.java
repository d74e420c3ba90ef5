/*
 * Builds a vertical layout with a horizontally scrolling tab strip above a ViewPager. There is one
 * tab per fragment returned by initViewPagerFragments, labelled with that fragment's getMyTitle.
 * Tapping a tab sets the pager's current item, and a page change listener calls selectTab, which
 * marks the matching tab selected and scrolls it toward the middle of the strip. Pages come from a
 * FragmentPagerAdapter on the hosting activity's support FragmentManager, so the view must be
 * created with a FragmentActivity context.
 */
package jalromex.sanfangyuan.com.chideanbase.customtab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jalromex.sanfangyuan.com.chideanbase.R;
import jalromex.sanfangyuan.com.chideanbase.fragment.BaseFragment;

/**
 * 顶部标签栏 + ViewPager：子类在 initViewPagerFragments 里给出各页的 Fragment(标题取 getMyTitle)，
 * 用所在 Activity 的 support FragmentManager 显示；点标签切换页面，滑动页面时标签跟着选中
 */
public abstract class CustomViewPager extends LinearLayout {

    private HorizontalScrollView tabScrollView;
    private LinearLayout tabStrip;
    private ViewPager viewPager;
    private BaseFragment[] fragments;

    public CustomViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        // Called first because the tab count, the titles and the pager adapter all come from this
        // array.
        fragments = initViewPagerFragments();

        tabScrollView = new HorizontalScrollView(context);
        tabScrollView.setHorizontalScrollBarEnabled(false);
        tabScrollView.setBackgroundResource(R.color.tab_bg);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(HORIZONTAL);
        tabScrollView.addView(tabStrip);
        addView(tabScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < fragments.length; i++) {
            TextView tab = (TextView) inflater.inflate(R.layout.custom_tab_item, tabStrip, false);
            tab.setText(fragments[i].getMyTitle());
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // viewPager is read when the tab is tapped, by which time the constructor has
                    // assigned it.
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab);
        }

        viewPager = new ViewPager(context);
        // 同一个 Activity 里可能有两个 CustomViewPager，内部 ViewPager 各用自己的 id，否则 Fragment 会冲突
        viewPager.setId(View.generateViewId());
        // Height 0 with weight 1 gives the pager all the height left under the tab strip.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        // 各页 Fragment 的分页状态 (page、isFirst) 跟着实例走：所有页面常驻，回到某页时它的列表还在
        viewPager.setOffscreenPageLimit(fragments.length);
        // This cast throws ClassCastException if the context is not a FragmentActivity.
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        viewPager.setAdapter(new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return fragments[position].getMyTitle();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The listener added above only reacts to later page changes, so the first tab is marked
        // here.
        selectTab(0);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomViewPager(Context context) {
        this(context, null, 0);
    }

    /**
     * Sets each tab's selected state so only the tab at position is selected. An out-of-range
     * position clears all of them, and getChildAt then returns null, so no scroll is made.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        final View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Posted so the scroll runs after layout, when the widths of the tab and the strip are
            // known.
            tabScrollView.post(new Runnable() {
                @Override
                public void run() {
                    // Puts the tab's centre at the strip's centre. For example, left 300, tab
                    // width 100 and strip width 500 give 300 - 200 = 100. smoothScrollTo clamps
                    // any result outside the scroll range.
                    tabScrollView.smoothScrollTo(tab.getLeft() - (tabScrollView.getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }

    /**
     * 各页的 Fragment，标签标题取自它们的 getMyTitle
     */
    public abstract BaseFragment[] initViewPagerFragments();
}
