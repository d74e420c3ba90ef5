/*
 * Wraps one private preferences file with typed getters and setters. Each call fetches the file
 * from the Context again, and every write uses apply(), which updates memory at once and writes to
 * disk in the background.
 */
package jalromex.sanfangyuan.com.chideanbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写，所有值存在同一个文件里
 */
public abstract class SharedPreferencesUtil {

    private static final String FILE_NAME = "config";

    private static SharedPreferences getSp(Context context) {
        // Context caches SharedPreferences by name, so repeated calls return the same object.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有保存时返回 null
     */
    public static String getString(Context context, String key) {
        // A key stored under another type makes this throw ClassCastException.
        return getSp(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        // A null value removes the key, so a later getString returns null again.
        getSp(context).edit().putString(key, value).apply();
    }

    /**
     * 没有保存时返回 false
     */
    public static boolean getBoolean(Context context, String key) {
        return getSp(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Unlike the other getters, the default here comes from the caller.
     */
    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    /**
     * 没有保存时返回 0
     */
    public static long getLong(Context context, String key) {
        return getSp(context).getLong(key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).apply();
    }
}
