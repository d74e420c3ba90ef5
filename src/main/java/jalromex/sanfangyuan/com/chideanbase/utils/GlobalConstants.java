/*
 * Keeps app-wide preference keys and an upload limit. It wraps SharedPreferencesUtil reads and
 * writes for a first-login flag and for the time of the last upgrade check. setNotFirstLogin and
 * saveUpgradeDate write the values that isNotFirstLogin and isUpgradeAwake later read.
 */
package jalromex.sanfangyuan.com.chideanbase.utils;

import android.content.Context;

import java.util.Date;

public abstract class GlobalConstants {
    public static final String FIRST_LOGIN = "first_login";// 是否第一次登录的key

    public static final String UPGRADE_TIME = "upgrade_time";// 检查升级时间

    public static final int MAX_UPLOAD_NUM = 6;

    /**
     * 是否不是第一次登录
     */
    public static boolean isNotFirstLogin(Context context) {
        return SharedPreferencesUtil.getBoolean(context, FIRST_LOGIN);
    }

    /**
     * 不是第一次登录
     */
    public static void setNotFirstLogin(Context context) {
        SharedPreferencesUtil.putBoolean(context, FIRST_LOGIN, true);
    }


    /**
     * 保存检查升级时间
     */
    public static void saveUpgradeDate(Context ctx) {
        Date today = new Date();// 当前日期
        long nowMHS = today.getTime();// 当前日期的毫秒数
        // The time is stored as epoch milliseconds so isUpgradeAwake can subtract it directly.
        SharedPreferencesUtil.putLong(ctx, UPGRADE_TIME, nowMHS);
    }

    /**
     * 检查是否已达到升级的最大时间
     */
    public static boolean isUpgradeAwake(Context ctx) {
        boolean awake = false;
        long lastUpMhs = SharedPreferencesUtil.getLong(ctx, UPGRADE_TIME);// 上次检查的毫秒数
        Date today = new Date();// 当前日期
        long nowMHS = today.getTime();// 当前日期的毫秒数
        long offsetMHS = nowMHS - lastUpMhs;// 当前日期与上次检查的毫秒数差
        // The test is strictly greater than 86,400,000 ms: a check saved exactly 24 hours ago is
        // not yet awake, and a moment later it is.
        if (offsetMHS > 86400000L) {// 24小时，单位ms
            awake = true;
        }

        return awake;
    }
}
