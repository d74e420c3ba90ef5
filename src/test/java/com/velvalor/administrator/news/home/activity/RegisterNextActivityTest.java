/*
 * Tests registration against the StandInServer. The login screen's register link reaches
 * RegisterNextActivity for a result. Mismatched passwords, or a password equal to the name, are
 * refused with toasts. A valid form stores the new user and finishes with RESULT_OK, and handing
 * that result back makes LoginActivity open home. A taken name leaves the screen open and shows
 * the server's message.
 */
package com.velvalor.administrator.news.home.activity;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.velvalor.administrator.news.R;
import com.velvalor.administrator.news.StandInServer;
import com.velvalor.administrator.news.TestNet;
import com.velvalor.administrator.news.comment.util.SharePreferenceManager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.velvalor.administrator.news.home.activity.LoginActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterNextActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @ClassRule
    public static final ExternalResource SERVER = StandInServer.rule();

    /**
     * Fills the four fields in a fixed order and submits once. Because of this, a refused form can
     * be refilled and sent again on the same activity.
     */
    private static void fillAll(Activity register, String name, String nickname, String password, String again) {
        fill(register, R.id.account, name);
        fill(register, R.id.register_name_nc, nickname);
        fill(register, R.id.register_password, password);
        fill(register, R.id.check_register_password, again);
        register.findViewById(R.id.bt_register_commit).performClick();
    }

    @Test
    public void checksPasswordsThenRegistersAndLoginOpensHome() throws Exception {
        LoginActivity login = LoginActivityTest.open();
        login.findViewById(R.id.tv_register).performClick();
        ShadowActivity.IntentForResult toRegister = shadowOf(login).getNextStartedActivityForResult();
        // 1002 is the request code that receiveResult later answers. The same intent builds the
        // register screen, so that screen gets exactly the extras login sent.
        assertEquals(1002, toRegister.requestCode);
        RegisterNextActivity register = Robolectric.buildActivity(RegisterNextActivity.class, toRegister.intent).setup().get();

        fillAll(register, "fan2024", "小李", "pw2024", "pw2025");
        // Both refusals are read with lastToast at once, without waiting, so they must be raised
        // on the main thread during the click.
        assertEquals("密码不一致", TestNet.lastToast());
        fillAll(register, "fan2024", "pw2024", "pw2024", "pw2024");
        assertEquals("用户名与密码不能相同", TestNet.lastToast());

        fillAll(register, "fan2024", "小李", "pw2024", "pw2024");
        // Finishing signals that the server accepted the name; the stored fields are then read
        // back from the application's preferences.
        TestNet.until(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertFalse(TextUtils.isEmpty(SharePreferenceManager.getUserId(app)));
        assertEquals("fan2024", SharePreferenceManager.getUserName(app));
        assertEquals("小李", SharePreferenceManager.getUserNameNc(app));
        assertEquals("pw2024", SharePreferenceManager.getPassword(app));

        // Hands RESULT_OK back to login for request 1002; login must then open home and finish.
        shadowOf(login).receiveResult(toRegister.intent, Activity.RESULT_OK, null);
        assertOpensHome(shadowOf(login).getNextStartedActivity());
        assertTrue(login.isFinishing());
    }

    @Test
    public void existingNameToastsServerMessage() throws Exception {
        RegisterNextActivity register = Robolectric.setupActivity(RegisterNextActivity.class);
        fillAll(register, "demo", "小张", "p1", "p1");
        toasted("用户名已存在");
        assertFalse(register.isFinishing());
    }
}
