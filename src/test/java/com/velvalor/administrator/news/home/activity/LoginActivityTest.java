package com.velvalor.administrator.news.home.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;
import com.velvalor.administrator.news.R;
import com.velvalor.administrator.news.StandInServer;
import com.velvalor.administrator.news.UiWait;
import com.velvalor.administrator.news.chatui.DemoHelper;
import com.velvalor.administrator.news.chatui.ui.SplashActivity;
import com.velvalor.administrator.news.comment.util.SharePreferenceManager;
import com.velvalor.administrator.news.home.util.ImageCodeUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jalromex.sanfangyuan.com.chideanbase.utils.SharedPreferencesUtil;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.velvalor.administrator.news.UiWait.fill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    static LoginActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("type", 1);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    static void assertOpensHome(Intent intent) {
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
    }

    /** Waits until the chat profile is that of user, which only a chat sign-in sets. */
    static void assertChatSignedIn(String user) {
        UiWait.until(() -> {
            EaseUser info = DemoHelper.getInstance().getUserProfileManager().getCurrentUserInfo();
            return info != null && user.equals(info.getUsername());
        });
        assertTrue(EMClient.getInstance().isLoggedInBefore());
    }

    @Test
    public void buttonWaitsForBothFields() {
        LoginActivity login = open();
        View button = login.findViewById(R.id.btLogin);
        assertFalse(button.isEnabled());
        fill(login, R.id.account, "demo");
        assertFalse(button.isEnabled());
        fill(login, R.id.password, "demo123");
        assertTrue(button.isEnabled());
    }

    @Test
    public void wrongPasswordToastsServerMessage() throws Exception {
        // an account of its own, since the chat account takes the first password typed
        new OkHttpClient().newCall(new Request.Builder().url("http://api.example/login").post(new FormBody.Builder()
                .add("username", "wrongpw").add("password", "right1").add("nickname", "n").build()).build()).execute().close();
        LoginActivity login = open();
        fill(login, R.id.account, "wrongpw");
        fill(login, R.id.password, "nope");
        login.findViewById(R.id.btLogin).performClick();
        UiWait.toasted("用户名或密码错误");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(SharePreferenceManager.getUserName(app));
    }

    @Test
    public void rightPasswordOpensHomeStoresUserAndSignsInToChat() {
        LoginActivity login = open();
        fill(login, R.id.account, "demo");
        fill(login, R.id.password, "demo123");
        login.findViewById(R.id.btLogin).performClick();
        assertOpensHome(UiWait.nextStarted());
        String userId = SharePreferenceManager.getUserId(app);
        assertFalse(TextUtils.isEmpty(userId));
        assertEquals("demo", SharePreferenceManager.getUserName(app));
        assertEquals("球迷小王", SharePreferenceManager.getUserNameNc(app));
        assertNotEquals("demo123", SharedPreferencesUtil.getString(app, userId + "passWord"));
        assertEquals("demo123", SharePreferenceManager.getPassword(app));

        assertChatSignedIn("demo");
        SplashActivity room = Robolectric.setupActivity(SplashActivity.class);
        assertEquals("已登录聊天：demo", ((TextView) room.findViewById(R.id.tv_chat_state)).getText().toString());
        try {
            EMClient.getInstance().createAccount("demo", "other");
            fail("the chat account exists");
        } catch (HyphenateException e) {
            assertEquals(EMClient.USER_ALREADY_EXIST, e.getErrorCode());
        }
    }

    @Test
    public void storedNameGoesStraightToHome() {
        SharePreferenceManager.putUserId(app, "41");
        SharePreferenceManager.putUserName(app, "stored1");
        SharePreferenceManager.putPassword(app, "pw1");
        LoginActivity login = open();
        assertOpensHome(shadowOf(login).getNextStartedActivity());
        assertTrue(login.isFinishing());
        assertChatSignedIn("stored1");
    }

    @Test
    public void tappingCodeImageDrawsAndToastsNewCode() {
        LoginActivity login = open();
        ImageView image = login.findViewById(R.id.iv_yzm);
        Bitmap before = ((BitmapDrawable) image.getDrawable()).getBitmap();
        image.performClick();
        assertNotSame(before, ((BitmapDrawable) image.getDrawable()).getBitmap());
        assertEquals(4, ImageCodeUtils.getInstance().getmCode().length());
        assertEquals(ImageCodeUtils.getInstance().getmCode(), UiWait.toast());
    }
}
