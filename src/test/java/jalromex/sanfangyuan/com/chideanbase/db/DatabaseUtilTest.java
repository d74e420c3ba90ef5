/*
 * Checks DatabaseUtil's keyed JSON cache: saving and fetching, replacing a key, and deleting it.
 * The test also opens the raw SQLite file to confirm that the key has exactly one row and that its
 * stored json column is ciphertext which Encryptor.decryptString turns back into the saved text.
 */
package jalromex.sanfangyuan.com.chideanbase.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import jalromex.sanfangyuan.com.chideanbase.utils.Encryptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUtilTest {

    @Test
    public void cacheIsSavedEncryptedReplacedAndDeleted() {
        Context ctx = RuntimeEnvironment.getApplication();
        DatabaseUtil.saveCacheToDB(ctx, "home", "{\"a\":1}");
        assertEquals("{\"a\":1}", DatabaseUtil.fetchCacheFromDB(ctx, "home"));

        DatabaseUtil.saveCacheToDB(ctx, "home", "{\"a\":2}");
        assertEquals("{\"a\":2}", DatabaseUtil.fetchCacheFromDB(ctx, "home"));
        // The database file and the table are both named sanFangYuan, with key and json columns,
        // as the query below reads them. The file is opened read-only so the check cannot change
        // it.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(ctx.getDatabasePath("sanFangYuan").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("select json from sanFangYuan where key=?", new String[]{"home"})) {
            // One row after two saves shows that the second save replaced the first instead of
            // adding a row beside it.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // The raw value differs from the plain text but decrypts to it, so only the encrypted
            // form is stored.
            assertNotEquals("{\"a\":2}", c.getString(0));
            assertEquals("{\"a\":2}", Encryptor.decryptString(c.getString(0)));
        }
        db.close();

        DatabaseUtil.deleteCacheByKey(ctx, "home");
        // After deletion, fetching the key returns null rather than an empty string.
        assertNull(DatabaseUtil.fetchCacheFromDB(ctx, "home"));
    }
}
