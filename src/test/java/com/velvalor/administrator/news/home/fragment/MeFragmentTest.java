package com.velvalor.administrator.news.home.fragment;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.velvalor.administrator.news.R;
import com.velvalor.administrator.news.StandInServer;
import com.velvalor.administrator.news.UiWait;
import com.velvalor.administrator.news.chatui.ui.SplashActivity;
import com.velvalor.administrator.news.comment.util.SharePreferenceManager;
import com.velvalor.administrator.news.home.activity.AboutActivity;
import com.velvalor.administrator.news.home.activity.CollectListActivity;
import com.velvalor.administrator.news.home.activity.HomeActivity;
import com.velvalor.administrator.news.home.activity.LoginActivity;
import com.velvalor.administrator.news.home.activity.MeCustomSerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.velvalor.administrator.news.UiWait.fill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    private void openProfile() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        ((ViewGroup) home.findViewById(R.id.home_tabbar)).getChildAt(4).performClick();
        UiWait.until(() -> home.findViewById(R.id.set_name) != null);
    }

    private String opened(int row) {
        home.findViewById(row).performClick();
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signedOutThenNameOpensLoginAndShowsNickname() {
        openProfile();
        TextView name = home.findViewById(R.id.set_name);
        assertEquals("未登录", name.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.bt_exit_login).getVisibility());

        name.performClick();
        ShadowActivity.IntentForResult toLogin = shadowOf(home).getNextStartedActivityForResult();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
        fill(login, R.id.account, "demo");
        fill(login, R.id.password, "demo123");
        login.findViewById(R.id.btLogin).performClick();
        UiWait.until(login::isFinishing);
        shadowOf(home).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), null);
        assertEquals("昵称 : 球迷小王", name.getText().toString());
    }

    @Test
    public void rowsToastOrOpenTheirScreens() {
        openProfile();
        home.findViewById(R.id.item_one).performClick();
        assertEquals("当前已是最新版本", UiWait.toast());
        assertEquals(CollectListActivity.class.getName(), opened(R.id.collect_item));
        assertEquals(MeCustomSerActivity.class.getName(), opened(R.id.service_item));
        assertEquals(AboutActivity.class.getName(), opened(R.id.about_item));
        assertEquals(SplashActivity.class.getName(), opened(R.id.room_item));

        home.findViewById(R.id.share_item).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("【新闻】一款超过千万用户使用的足球软件"));

        home.findViewById(R.id.message_item).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("feedback@support.example", mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void exitAsksThenSignsOutAndFinishesHome() throws Exception {
        SharePreferenceManager.putUserId(app, "9");
        SharePreferenceManager.putUserName(app, "exit1");
        SharePreferenceManager.putUserNameNc(app, "小王");
        SharePreferenceManager.putAutoLogin(app, true);
        try {
            EMClient.getInstance().createAccount("exit1", "p1");
        } catch (Exception alreadyThere) {
            // the chat account of an earlier run in this JVM
        }
        EMClient.getInstance().login("exit1", "p1", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        UiWait.until(() -> EMClient.getInstance().isLoggedInBefore());
        openProfile();
        assertEquals("昵称 : 小王", ((TextView) home.findViewById(R.id.set_name)).getText().toString());

        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // the chat service holds its sign-out back until the home screen is gone
            synchronized (EMClient.getInstance()) {
                home.findViewById(R.id.bt_exit_login).performClick();
                Dialog ask = ShadowDialog.getLatestDialog();
                assertEquals("您确认要退出登录吗？", ((TextView) ask.findViewById(R.id.message)).getText().toString());
                ask.findViewById(R.id.ok).performClick();
                assertTrue(home.isFinishing());
                assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());
                assertEquals("", SharePreferenceManager.getUserId(app));
                assertEquals("", SharePreferenceManager.getUserName(app));
                assertFalse(SharePreferenceManager.getAutoLogin(app));
                controller.pause().stop().destroy();
            }
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getName().equals("EMClient logout")) {
                    thread.join(10000);
                }
            }
            assertFalse(EMClient.getInstance().isLoggedInBefore());
            assertEquals(new ArrayList<Throwable>(), crashes);
            SplashActivity room = Robolectric.setupActivity(SplashActivity.class);
            assertEquals("未登录聊天", ((TextView) room.findViewById(R.id.tv_chat_state)).getText().toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
