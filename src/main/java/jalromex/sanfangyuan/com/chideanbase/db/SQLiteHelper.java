/*
 * Opens a SQLite database whose name is also the name of its single table, which stores a json
 * text under a unique text key. onUpgrade drops and recreates that table, so any version change
 * empties the cache.
 */
package jalromex.sanfangyuan.com.chideanbase.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * JSON缓存数据库：表 sanFangYuan，列 key 和 json；数据库名即表名
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    private String tableName;

    public SQLiteHelper(Context context, String name, int version) {
        super(context, name, null, version);
        // The name is spliced into SQL unquoted, so it must be a valid SQLite identifier.
        this.tableName = name;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + tableName + " (key text primary key, json text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 缓存数据，升级时直接重建
        db.execSQL("drop table if exists " + tableName);
        onCreate(db);
    }
}
