package com.velvalor.administrator.news.home.activity;

import android.os.Bundle;
import android.widget.TextView;

import jalromex.sanfangyuan.com.chideanbase.activity.BaseActivity;
import jalromex.sanfangyuan.com.chideanbase.view.annotation.ViewInject;

import com.velvalor.administrator.news.R;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {

    @ViewInject(R.id.tv_versionCode)
    private TextView mVersionCode;
    @ViewInject(R.id.text_view_version)
    private TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // The version shown is a literal string, not read from the installed package.
        mVersionCode.setText("版本 : 1.0.1");
        version.setText("版权:" + context.getString(R.string.app_name));

    }
}
