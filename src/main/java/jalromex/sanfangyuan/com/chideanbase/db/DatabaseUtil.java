/*
 * Stores JSON strings under a string key in one table, encrypting with Encryptor before writing
 * and decrypting after reading. fetchCacheFromDB and saveCacheToDB catch any exception and print
 * its trace, while deleteCacheByKey lets exceptions reach the caller. Each call works through a
 * fresh SQLiteHelper built with PublicUtil.queryVersionCode as its third argument.
 */
package jalromex.sanfangyuan.com.chideanbase.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jalromex.sanfangyuan.com.chideanbase.utils.Encryptor;
import jalromex.sanfangyuan.com.chideanbase.utils.PublicUtil;

/**
 * Static helpers for a key/json cache table; every call opens its own helper on the same database
 * and closes it again.
 */
public abstract class DatabaseUtil {
    //根据key获取已经存在的json数据，如果json数据存在，则返回json数据，否则返回null
    public static String fetchCacheFromDB(Context context, String key) {
        // Stays null when no row matches or the query fails, and that null is still passed to
        // decryptString.
        String json = null;
        Cursor cursor = null;
        SQLiteHelper helper = null;
        try {
            helper = new SQLiteHelper(context,
                    "sanFangYuan", PublicUtil.queryVersionCode(context));
            SQLiteDatabase database = helper.getReadableDatabase();
            String sql = "select * from " + "sanFangYuan" + " where " + "key" + "=?";
            cursor = database.rawQuery(sql, new String[]{key});
            // moveToFirst is false for an empty result, so json stays null; when several rows
            // match, only the first is read.
            if (cursor.moveToFirst()) {
                json = cursor.getString(cursor.getColumnIndex("json"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return Encryptor.decryptString(json);
    }

    //向数据库添加或更新json数据，当key存在时，更新json，否则插入数据
    public static void saveCacheToDB(Context context, String key, String json) {
        // Encryption runs outside the try, so an exception thrown here reaches the caller instead
        // of being printed.
        String sJson = Encryptor.encryptString(json);
        Cursor cursor = null;
        SQLiteHelper helper = null;
        try {
            helper = new SQLiteHelper(context, "sanFangYuan", PublicUtil.queryVersionCode(context));
            SQLiteDatabase database = helper.getReadableDatabase();
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("json", sJson);
            String sql = "select * from " + "sanFangYuan" + " where " + "key" + "=?";
            // The existence check chooses the write: a found key updates every row with that key,
            // otherwise one new row is inserted.
            cursor = database.rawQuery(sql, new String[]{key});
            if (cursor.moveToFirst()) {
                database.update("sanFangYuan", values, "key=?", new String[]{key});
            } else {
                database.insert("sanFangYuan", "", values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    public static void deleteCacheByKey(Context context, String key) {
        SQLiteHelper helper = new SQLiteHelper(context, "sanFangYuan", PublicUtil.queryVersionCode(context));
        SQLiteDatabase database = helper.getReadableDatabase();
        // Deleting a key that has no row is not an error; delete simply affects zero rows.
        database.delete("sanFangYuan", "key=?", new String[]{key});
        helper.close();
    }
}
