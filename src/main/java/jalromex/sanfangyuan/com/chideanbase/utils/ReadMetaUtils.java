/*
 * Reads one string value from the application's manifest meta-data, using
 * PackageManager.GET_META_DATA.
 */
package jalromex.sanfangyuan.com.chideanbase.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * @desc :读取Manifest中的meta数据
 */

public abstract class ReadMetaUtils {

    /**
     * 获取到读取metaData的数据,从application中
     *
     * @param context 上下文对象
     * @param key     要读取的key
     * @return 返回meta中对应的数据
     */
    public static String getMetaDataFromApplication(Context context, String key) {
        String value = "";
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null for a missing key; the empty-string default remains
            // only if the package lookup fails.
            value = info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {

        }
        return value;
    }

}
