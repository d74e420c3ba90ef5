/*
 * Supplies this pager with six SortDetailFragment tabs, one per title in the tabs array, each
 * given a short status code and its title. The index pairs titles with codes, so reordering either
 * the titles or the switch cases changes which code a tab gets.
 */
package com.velvalor.administrator.news.home.view;

import android.content.Context;
import android.util.AttributeSet;

import jalromex.sanfangyuan.com.chideanbase.customtab.CustomViewPager;
import jalromex.sanfangyuan.com.chideanbase.fragment.BaseFragment;

import com.velvalor.administrator.news.home.fragment.SortDetailFragment;

public class SortViewPager extends CustomViewPager {
    public SortViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SortViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public SortViewPager(Context context) {
        this(context, null, 0);
    }


    @Override
    public BaseFragment[] initViewPagerFragments() {

        // There are six titles, so the loop below builds six fragments, and indexes 0 to 5 each
        // reach a case.
        String[] tabs = {"英超比分", "中超比分", "西甲比分", "意甲比分", "德甲比分","欧冠比分"};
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

            // SortDetailFragment.setStatus returns the fragment itself, so the chained result can
            // be stored and titled directly.
            tabFragments[i]=new SortDetailFragment().setStatus(status);

            tabFragments[i].setMyTitle(tabs[i]);
        }


        return tabFragments;
    }
}
