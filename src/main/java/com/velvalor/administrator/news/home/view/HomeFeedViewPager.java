/*
 * Supplies this pager with six HomeFeedFragment tabs, one per title in the tabs array, each given
 * a short status code and its title before the pager receives the array. The index links each
 * title to its code, so the titles' order and the switch's case numbers must stay aligned.
 */
package com.velvalor.administrator.news.home.view;

import android.content.Context;
import android.util.AttributeSet;

import jalromex.sanfangyuan.com.chideanbase.customtab.CustomViewPager;
import jalromex.sanfangyuan.com.chideanbase.fragment.BaseFragment;

import com.velvalor.administrator.news.home.fragment.HomeFeedFragment;

/**
 * describe:主页的ViewPager
 */

public class HomeFeedViewPager extends CustomViewPager {


    public HomeFeedViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HomeFeedViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeFeedViewPager(Context context) {
        this(context, null, 0);
    }


    @Override
    public BaseFragment[] initViewPagerFragments() {

        // The array length sets how many fragments are built; a title added past index 5 would
        // reach no case and get a null status.
        String[] tabs = {"英超", "中超", "西甲", "意甲", "德甲","欧冠"};

        BaseFragment[] tabFragments = new BaseFragment[tabs.length];

        int length = tabFragments.length;

        for (int i = 0; i <length ; i++) {

            String status=null;

            switch (i){
                case 0:
                    status="yc";
                    break;
                case 1:
                    status="zc";
                    break;
                case 2:
                    status="xj";
                    break;
                case 3:
                    status="yj";
                    break;
                case 4:
                    status="dj";
                    break;
                case 5:
                    status="og";
                    break;
            }

            // setStatus is chained on the new fragment, and its result is stored as the tab's
            // BaseFragment.
            tabFragments[i]=new HomeFeedFragment().setStatus(status);

            tabFragments[i].setMyTitle(tabs[i]);
        }


        return tabFragments;
    }
}
