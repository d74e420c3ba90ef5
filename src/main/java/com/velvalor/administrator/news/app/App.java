/*
 * Sets up process-wide services once, when the application starts: the base library's global
 * Context, the chat SDK through DemoHelper, a receiver for headset plug events, and OkGo's HTTP
 * client with cookies persisted in SharedPreferences.
 */
package com.velvalor.administrator.news.app;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import jalromex.sanfangyuan.com.chideanbase.activity.AppBase;

import com.velvalor.administrator.news.chatui.DemoHelper;
import com.velvalor.administrator.news.chatui.receiver.HeadsetReceiver;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;

import okhttp3.OkHttpClient;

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
        // Assigned first, so everything set up below already finds the global Context in place.
        AppBase.appContext = this;
        // 环信聊天
        DemoHelper.getInstance().init(this);
        // 耳机插拔提示
        registerReceiver(new HeadsetReceiver(), new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        // 网络请求: OkGo 使用把 cookie 存进 SharedPreferences 的 OkHttpClient (服务器的登录会话在 cookie 中，重启后仍在)
        OkGo.getInstance().setOkHttpClient(new OkHttpClient.Builder()
                .cookieJar(new CookieJarImpl(new SPCookieStore(this)))
                .build());
    }
}
