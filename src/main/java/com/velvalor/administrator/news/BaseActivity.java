/*
 * Fixes the setup order for app pages: the parent onCreate runs, then the layout from
 * getContentViewLayoutId is set, which also fills @ViewInject fields, so onViewCreated can use
 * them at once.
 */
package com.velvalor.administrator.news;

import android.os.Bundle;

/**
 * 应用内页面的基类：先设置 getContentViewLayoutId() 给出的布局，再调用 onViewCreated
 */
public abstract class BaseActivity extends jalromex.sanfangyuan.com.chideanbase.activity.BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewLayoutId());
        onViewCreated(savedInstanceState);
    }

    /**
     * @return 页面的布局 id
     */
    protected abstract int getContentViewLayoutId();

    /**
     * 布局设置之后调用
     */
    protected abstract void onViewCreated(Bundle savedInstanceState);
}
