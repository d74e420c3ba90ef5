/*
 * Keeps the current chat user's EaseUser: asyncGetCurrentUserInfo builds it at once from
 * DemoHelper's current name, and DemoHelper's logout reset sets it back to null.
 */
package com.velvalor.administrator.news.chatui;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * 当前聊天用户的资料
 */
public class UserProfileManager {
    private EaseUser currentUser;

    /**
     * 取当前登录用户的资料；资料只有用户名，已在本地，所以直接取得
     */
    public synchronized void asyncGetCurrentUserInfo() {
        currentUser = new EaseUser(DemoHelper.getInstance().getCurrentUserName());
    }

    /**
     * @return 当前用户的资料，登录后取得之前为 null
     */
    public synchronized EaseUser getCurrentUserInfo() {
        return currentUser;
    }

    synchronized void reset() {
        currentUser = null;
    }
}
