/*
 * Wraps the EMClient singleton for the app: App calls init once at start-up, callers record the
 * logged-in name with setCurrentUserName, and UserProfileManager reads that name back. Logout goes
 * through the SDK; only on success is local state cleared by reset, before the caller hears of it,
 * while an error leaves the name and profile as they were.
 */
package com.velvalor.administrator.news.chatui;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.velvalor.administrator.news.chatui.db.DemoDBManager;

/**
 * 环信聊天的帮助类：由 App 启动，保存当前用户名，提供登录状态、用户资料和退出登录
 */
public class DemoHelper {
    private static DemoHelper instance = null;
    private UserProfileManager userProManager;
    private String username;

    private DemoHelper() {
    }

    /**
     * Synchronized on the class, so concurrent first calls still create only one helper.
     */
    public synchronized static DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * 初始化环信 SDK，在 Application 中调用
     */
    public void init(Context context) {
        EMClient.getInstance().init(context);
    }

    /**
     * 是否已登录过环信（免登陆）
     */
    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    public synchronized void setCurrentUserName(String username) {
        this.username = username;
    }

    public synchronized String getCurrentUserName() {
        return username;
    }

    /**
     * Created on first request and kept afterwards; reset clears its data but keeps the object.
     */
    public synchronized UserProfileManager getUserProfileManager() {
        if (userProManager == null) {
            userProManager = new UserProfileManager();
        }
        return userProManager;
    }

    /**
     * 退出环信登录，成功后清掉当前用户的资料并关闭本地数据库
     *
     * @param unbindDeviceToken 是否解绑推送的 device token
     * @param callback          退出的结果，可为 null
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {

            @Override
            public void onSuccess() {
                // Runs before the caller's onSuccess, so the caller already sees no user name and
                // no profile.
                reset();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    private synchronized void reset() {
        username = null;
        // This thread already holds the lock on this helper, and Java locks are re-entrant, so
        // calling the synchronized getter here cannot deadlock.
        getUserProfileManager().reset();
        DemoDBManager.getInstance().closeDB();
    }
}
