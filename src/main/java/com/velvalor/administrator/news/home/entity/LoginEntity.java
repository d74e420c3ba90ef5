/*
 * Login or registration result: user id and nickname strings, read only through getters.
 */
package com.velvalor.administrator.news.home.entity;

/**
 * 登录/注册结果.
 */
public class LoginEntity {
    private String userId;
    private String nickname;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }
}
