/*
 * Checks that SharePreferenceManager stores the password encrypted under a key built from the user
 * id, decrypts it on read, and gives null or false when nothing is stored.
 */
package com.velvalor.administrator.news.comment.util;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jalromex.sanfangyuan.com.chideanbase.utils.Encryptor;
import jalromex.sanfangyuan.com.chideanbase.utils.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SharePreferenceManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void passwordIsStoredEncryptedAndReadBack() {
        // The user id has to be set first, because the raw key read below is the id "7" followed
        // by "passWord".
        SharePreferenceManager.putUserId(context, "7");
        SharePreferenceManager.putPassword(context, "secret密码");
        String stored = SharedPreferencesUtil.getString(context, "7passWord");
        // The plaintext must not appear in storage. The mixed ASCII and Chinese value also proves
        // that non-ASCII characters survive the round trip.
        assertFalse(stored.contains("secret"));
        assertEquals("secret密码", SharePreferenceManager.getPassword(context));
    }

    @Test
    public void nothingStoredGivesNull() {
        // Relies on Robolectric giving each test fresh preferences, so the password from the other
        // test is not seen here.
        assertNull(SharePreferenceManager.getPassword(context));
        assertNull(Encryptor.encryptString(null));
        assertFalse(SharePreferenceManager.getAutoLogin(context));
    }
}
