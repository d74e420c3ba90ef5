/*
 * Maps the device's active network to one of the three codes, using ConnectivityManager.
 */
package com.velvalor.administrator.news;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtil {
    /** 没有网络 */
    public static final int NETWORK_NONE = -1;
    /** 移动网络 */
    public static final int NETWORK_MOBILE = 0;
    /** 无线网络 */
    public static final int NETWORK_WIFI = 1;

    /**
     * @return 1 wifi，0 移动网络，-1 没有连接的网络
     */
    public static int getNetWorkState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Only a connected active network counts; with none, or one still connecting, the result
        // is NETWORK_NONE.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_MOBILE;
            }
        }
        // Also reached for a connected network of another type, such as Ethernet, which is
        // reported as no network.
        return NETWORK_NONE;
    }
}
