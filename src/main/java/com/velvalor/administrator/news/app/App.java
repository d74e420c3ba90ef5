package com.velvalor.administrator.news.app;

import android.app.Application;

import jalromex.sanfangyuan.com.chideanbase.activity.AppBase;

/**
 * 应用入口：为基础库设置全局 Context
 */
public class App extends Application {

    /**
     * 当前用户昵称，登录环信后用于推送昵称
     */
    public static String currentUserNick = "";

    @Override
    public void onCreate() {
        super.onCreate();
        AppBase.getApp = this;
    }
}
