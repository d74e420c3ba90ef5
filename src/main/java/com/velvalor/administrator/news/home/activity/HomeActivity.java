/*
 * Hosts the five bottom tabs and swaps what sits above them. Tabs 0, 3 and 4 are Fragments in one
 * container, switched by show and hide so each keeps its state; tabs 1 and 2 are pagers already in
 * the layout and are made visible instead. onCreate reuses any fragments the FragmentManager
 * restored, selects tab 0, and shows the lottery dialog only on a fresh start.
 */
package com.velvalor.administrator.news.home.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import jalromex.sanfangyuan.com.chideanbase.activity.BaseActivity;
import jalromex.sanfangyuan.com.chideanbase.jptabbar.JPTabBar;
import jalromex.sanfangyuan.com.chideanbase.jptabbar.OnTabSelectListener;
import jalromex.sanfangyuan.com.chideanbase.jptabbar.anno.NorIcons;
import jalromex.sanfangyuan.com.chideanbase.jptabbar.anno.SeleIcons;
import jalromex.sanfangyuan.com.chideanbase.jptabbar.anno.Titles;
import jalromex.sanfangyuan.com.chideanbase.view.annotation.ViewInject;

import com.velvalor.administrator.news.R;
import com.velvalor.administrator.news.home.dialog.SudokuTurnTableDialog;
import com.velvalor.administrator.news.home.fragment.ClassifyFragment;
import com.velvalor.administrator.news.home.fragment.MainFragment;
import com.velvalor.administrator.news.home.fragment.MeFragment;
import com.velvalor.administrator.news.home.view.HomeFeedViewPager;
import com.velvalor.administrator.news.home.view.SortViewPager;

/**
 * 首页：底部 JPTabBar 切换五个标签：首页、资讯、比分、分类、我的。
 * 资讯和比分是 ViewPager 控件，其余是 Fragment（显示和隐藏切换）。第一次打开时弹出抽奖。
 */
public class HomeActivity extends BaseActivity implements OnTabSelectListener {
    /**
     * The three arrays are in tab order; their indexes match the positions used by onTabSelect and
     * the fragments array.
     */
    @Titles
    private static final int[] mTitles = {R.string.tab_home, R.string.tab_news, R.string.tab_score,
            R.string.tab_classify, R.string.tab_me};
    @NorIcons
    private static final int[] mNormalIcons = {R.drawable.tab_icon_normal, R.drawable.tab_icon_normal,
            R.drawable.tab_icon_normal, R.drawable.tab_icon_normal, R.drawable.tab_icon_normal};
    @SeleIcons
    private static final int[] mSelectIcons = {R.drawable.tab_icon_selected, R.drawable.tab_icon_selected,
            R.drawable.tab_icon_selected, R.drawable.tab_icon_selected, R.drawable.tab_icon_selected};

    /**
     * Positions of the two pager tabs, whose fragments slots stay null.
     */
    private static final int TAB_NEWS = 1;
    private static final int TAB_SCORE = 2;

    @ViewInject(R.id.home_tabbar)
    private JPTabBar tabBar;
    @ViewInject(R.id.home_container)
    private FrameLayout container;
    @ViewInject(R.id.home_feed_pager)
    private HomeFeedViewPager feedPager;
    @ViewInject(R.id.home_sort_pager)
    private SortViewPager sortPager;
    /** 各标签的 Fragment，资讯和比分的位置为 null */
    private Fragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This base class's setContentView fills the @ViewInject fields, so tabBar, container and
        // the pagers are usable below.
        setContentView(R.layout.activity_home);
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the FragmentManager has restored fragments under their tags, so looking
        // them up first avoids adding a second copy of each.
        fragments = new Fragment[]{fm.findFragmentByTag(tag(0)), null, null, fm.findFragmentByTag(tag(3)),
                fm.findFragmentByTag(tag(4))};
        if (fragments[0] == null) {
            fragments[0] = new MainFragment();
        }
        if (fragments[3] == null) {
            fragments[3] = new ClassifyFragment();
        }
        if (fragments[4] == null) {
            fragments[4] = new MeFragment();
        }
        tabBar.setTabListener(this);
        // Selected directly so the home fragment is added and shown before any tap.
        onTabSelect(0);
        // A non-null state means a recreation, such as after rotation, so the dialog is not shown
        // again.
        if (savedInstanceState == null) {
            new SudokuTurnTableDialog(this).show();
        }
    }

    @Override
    public void onTabSelect(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            // Skips the pager tabs, which have no fragment.
            if (fragment == null) {
                continue;
            }
            if (i == position) {
                // Added on first selection only; later selections just show it, so a fragment is
                // never added twice.
                if (!fragment.isAdded()) {
                    transaction.add(R.id.home_container, fragment, tag(i));
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
        // position must be 0 to 4. The container is hidden for the pager tabs so only the pager
        // shows; for example, position 1 hides the container and sortPager and shows feedPager.
        container.setVisibility(fragments[position] != null ? View.VISIBLE : View.GONE);
        feedPager.setVisibility(position == TAB_NEWS ? View.VISIBLE : View.GONE);
        sortPager.setVisibility(position == TAB_SCORE ? View.VISIBLE : View.GONE);
    }

    /**
     * Position 3 gives "tab3"; onCreate relies on these tags to find restored fragments.
     */
    private static String tag(int position) {
        return "tab" + position;
    }
}
