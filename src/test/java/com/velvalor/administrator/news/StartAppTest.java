/*
 * Runs the start chain end to end and checks that it lands on LoginActivity showing the login
 * form's texts and that it writes the picture.
 */
package com.velvalor.administrator.news;

import android.app.Activity;

import com.velvalor.administrator.news.home.activity.LoginActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {
    // this class runs in a sandbox of its own (its config), with its own server handle: stop it after
    @ClassRule
    public static final ExternalResource SERVER = StandInServer.rule();

    @Test
    public void startCommandReachesLoginScreenAndSavesItsPicture() throws Exception {
        // Deleting first makes the final length check prove that this run wrote the file, because
        // length() is 0 for a missing file.
        StartApp.PICTURE.delete();
        Activity screen = StartApp.reachScreen();
        assertEquals(LoginActivity.class, screen.getClass());
        // containsAll ignores order and extra texts; the two input prompts reach the list as
        // EditText hints through visibleTexts.
        assertTrue(StartApp.visibleTexts(screen.getWindow().getDecorView())
                .containsAll(Arrays.asList("登录", "请输入用户名", "请输入密码", "注册账号")));
        assertTrue(StartApp.PICTURE.length() > 0);
    }
}
