/*
 * Typed static accessors over SharedPreferencesUtil for login flags, user profile strings, token
 * and password. Most keys are fixed constants, but the token and password keys are the stored user
 * id followed by a suffix. So putUserId must run before putToken or putPassword, and reads return
 * the values for whichever id is stored at that moment. Passwords pass through Encryptor when
 * written and when read.
 */
package com.velvalor.administrator.news.comment.util;

import android.content.Context;
import android.text.TextUtils;

import jalromex.sanfangyuan.com.chideanbase.utils.Encryptor;
import jalromex.sanfangyuan.com.chideanbase.utils.SharedPreferencesUtil;

/**
 * SharePreference的帮助类
 */
public abstract class SharePreferenceManager {


    private static final String FRISTLOGIN = "FristLOGIN";//是否第一次登录的

    private static final String AUTOLOGIN = "autologin";//是否自动登录
    private static final String PASSWORD = "passWord";//保存已登陆用户密码
    private static final String TOKEN = "ctoken";//cToken值

    private static final String USEID = "USEID";//保存USEID
    private static final String USERNAME = "userName";//保存userName
    private static final String REGISTERURL = "registerUrl";//保存registerUrl
    private static final String FACEURL = "faceurl";//保存faceurl
    private static final String USERNAMENC = "userNameNiCheng";//保存昵称

    /**
     * Reads a literal key rather than a constant; this class defines no setter for it.
     */
    public static String getPhoneVersion(Context context) {
        return SharedPreferencesUtil.getString(context, "phoneVersion");
    }

    public static String getFaceurl(Context context) {
        return SharedPreferencesUtil.getString(context, FACEURL);
    }

    public static String getUserId(Context context) {
        return SharedPreferencesUtil.getString(context, USEID);
    }

    public static void putUserId(Context context, String str) {
        SharedPreferencesUtil.putString(context, USEID, str);
    }


    public static String getUserName(Context context) {
        return SharedPreferencesUtil.getString(context, USERNAME);
    }

    public static void putUserName(Context context, String str) {
        SharedPreferencesUtil.putString(context, USERNAME, str);
    }

    public static boolean getFristLogin(Context context) {
        return SharedPreferencesUtil.getBoolean(context, FRISTLOGIN);
    }

    public static void putFristLogin(Context context, boolean b) {
        SharedPreferencesUtil.putBoolean(context, FRISTLOGIN, b);
    }


    /**
     * With user id "42" the key is "42ctoken", so once the stored id changes, the earlier user's
     * token is no longer reached through this getter.
     */
    public static String getToken(Context context) {
        return SharedPreferencesUtil.getString(context, getUserId(context) + TOKEN);
    }

    public static void putToken(Context context, String str) {
        SharedPreferencesUtil.putString(context, getUserId(context) + TOKEN, str);
    }


    public static String getUserNameNc(Context context) {
        return SharedPreferencesUtil.getString(context, USERNAMENC);
    }

    public static void putUserNameNc(Context context, String str) {
        SharedPreferencesUtil.putString(context, USERNAMENC, str);
    }

    public static String getRegisterUrl(Context context) {
        return SharedPreferencesUtil.getString(context, REGISTERURL);
    }

    public static void putRegisterUrl(Context context, String str) {
        SharedPreferencesUtil.putString(context, REGISTERURL, str);
    }


    public static String getPassword(Context context) {
        // Uses the same user id prefix as the token, for example "42passWord"; the stored
        // ciphertext is decrypted before it is returned.
        String PassWord = SharedPreferencesUtil.getString(context, getUserId(context) + PASSWORD);
        PassWord = Encryptor.decryptString(PassWord);
        return PassWord;

    }

    public static void putPassword(Context context, String password) {
        // A null or empty password is skipped, which leaves any previously stored password in
        // place rather than clearing it.
        if (!TextUtils.isEmpty(password)) {
            password = Encryptor.encryptString(password);
            SharedPreferencesUtil.putString(context, getUserId(context) + PASSWORD, password);
        }
    }
    public static boolean getAutoLogin(Context context) {
        return SharedPreferencesUtil.getBoolean(context, AUTOLOGIN);
    }

    public static void putAutoLogin(Context context, boolean isAuto) {
        SharedPreferencesUtil.putBoolean(context, AUTOLOGIN, isAuto);
    }


}
