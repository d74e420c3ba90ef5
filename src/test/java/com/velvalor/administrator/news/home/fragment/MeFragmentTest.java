/*
 * Robolectric tests of the profile page that HomeActivity shows behind its tab bar, run against
 * StandInServer, which the class rule keeps up for every test in the class. Each test calls
 * openProfile first, because the text and opened helpers read the controller and home fields that
 * openProfile sets. The first test covers the signed-out name, the round trip to LoginActivity and
 * back through an activity result, and the signed-in state afterwards. The second test clicks each
 * row and checks its toast or the intent it starts. The third test signs in through
 * LoginActivityTest, confirms the exit dialog, then checks that the stored account is cleared,
 * that the activity was destroyed without uncaught exceptions on any thread, and that a new
 * SplashActivity reports chat as signed out.
 */
package com.velvalor.administrator.news.home.fragment;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.velvalor.administrator.news.R;
import com.velvalor.administrator.news.StandInServer;
import com.velvalor.administrator.news.TestNet;
import com.velvalor.administrator.news.chatui.ui.SplashActivity;
import com.velvalor.administrator.news.comment.util.SharePreferenceManager;
import com.velvalor.administrator.news.home.activity.AboutActivity;
import com.velvalor.administrator.news.home.activity.CollectListActivity;
import com.velvalor.administrator.news.home.activity.HomeActivity;
import com.velvalor.administrator.news.home.activity.LoginActivity;
import com.velvalor.administrator.news.home.activity.LoginActivityTest;
import com.velvalor.administrator.news.home.activity.MeCustomSerActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    /**
     * The application's shadow records activities started from any context, so opened and the
     * share and mail checks read launched intents through shadowOf(app).
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @ClassRule
    public static final ExternalResource SERVER = StandInServer.rule();

    /**
     * setup() takes the activity through create, start, resume and visible. The test then clicks
     * child 4 (the fifth) of home_tabbar and polls with TestNet.until until set_name exists, so
     * later lookups by id do not return null.
     */
    private void openProfile() throws Exception {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        ((ViewGroup) home.findViewById(R.id.home_tabbar)).getChildAt(4).performClick();
        TestNet.until(() -> home.findViewById(R.id.set_name) != null);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Each call pops one intent from the queue, so every assertion sees only the launch from its
     * own row. If the click started nothing, getNextStartedActivity returns null and the call
     * throws NullPointerException, which fails the test.
     */
    private String opened(int row) {
        home.findViewById(row).performClick();
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signedOutThenNameOpensLoginAndShowsNickname() throws Exception {
        openProfile();
        assertEquals("未登录", text(R.id.set_name));
        assertEquals(View.GONE, home.findViewById(R.id.bt_exit_login).getVisibility());

        home.findViewById(R.id.set_name).performClick();
        // Popping the for-result intent here leaves the queue empty, so the assertNull further
        // down can only see a launch made by the second click.
        ShadowActivity.IntentForResult toLogin = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        // what a login stores (LoginActivityTest), then its result
        SharePreferenceManager.putUserId(app, "5");
        SharePreferenceManager.putUserNameNc(app, "球迷小王");
        // The preferences are written before the result is delivered, because the name shown
        // afterwards comes from them. Here that is the stored nickname with the "昵称 : " prefix.
        shadowOf(home).receiveResult(toLogin.intent, Activity.RESULT_OK, null);
        assertEquals("昵称 : 球迷小王", text(R.id.set_name));
        // signed in now: the exit button shows, and the name no longer opens login
        assertEquals(View.VISIBLE, home.findViewById(R.id.bt_exit_login).getVisibility());
        home.findViewById(R.id.set_name).performClick();
        // Null means the second click on the name started no activity for a result.
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }

    @Test
    public void rowsToastOrOpenTheirScreens() throws Exception {
        openProfile();
        home.findViewById(R.id.item_one).performClick();
        // item_one only shows a toast and starts nothing, so it is checked through
        // TestNet.lastToast rather than opened.
        assertEquals("当前已是最新版本", TestNet.lastToast());
        assertEquals(CollectListActivity.class.getName(), opened(R.id.collect_item));
        assertEquals(MeCustomSerActivity.class.getName(), opened(R.id.service_item));
        assertEquals(AboutActivity.class.getName(), opened(R.id.about_item));
        assertEquals(SplashActivity.class.getName(), opened(R.id.room_item));

        home.findViewById(R.id.share_item).performClick();
        // The share row starts a chooser, not the share intent itself. The real intent is the
        // chooser's EXTRA_INTENT, and the test checks the prefix of its text.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("【新闻】一款超过千万用户使用的足球软件"));

        home.findViewById(R.id.message_item).performClick();
        // The feedback row also goes through a chooser. The mail intent's data must be a mailto
        // URI whose scheme-specific part is the feedback address.
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("feedback@support.example", mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void exitAsksThenSignsOutAndFinishesHome() throws Exception {
        // signed in: login with a stored account signs in to chat too
        SharePreferenceManager.putUserId(app, "9");
        // The user name, nickname, password and autoLogin=true together give
        // LoginActivityTest.open a stored account to sign in with.
        SharePreferenceManager.putUserName(app, "exit1");
        SharePreferenceManager.putUserNameNc(app, "小王");
        SharePreferenceManager.putPassword(app, "p1");
        SharePreferenceManager.putAutoLogin(app, true);
        LoginActivityTest.open();
        LoginActivityTest.assertChatSignedIn("exit1");
        openProfile();
        assertEquals("昵称 : 小王", text(R.id.set_name));

        List<Throwable> crashes = new ArrayList<>();
        // The previous default handler is kept so the finally block can restore it for later
        // tests. Meanwhile, any uncaught exception on a background thread, such as the sign-out
        // thread, is collected instead of being lost.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // the chat service holds its sign-out back until the home screen is gone
            synchronized (EMClient.getInstance()) {
                // Holding the EMClient instance's monitor makes any code that synchronizes on that
                // same instance wait until this block ends, which is after the activity has been
                // destroyed.
                home.findViewById(R.id.bt_exit_login).performClick();
                Dialog ask = ShadowDialog.getLatestDialog();
                assertEquals("您确认要退出登录吗？", ((TextView) ask.findViewById(R.id.message)).getText().toString());
                ask.findViewById(R.id.ok).performClick();
                assertTrue(home.isFinishing());
                assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());
                assertEquals("", SharePreferenceManager.getUserId(app));
                assertEquals("", SharePreferenceManager.getUserName(app));
                assertFalse(SharePreferenceManager.getAutoLogin(app));
                // Pause, stop and destroy finish the activity's lifecycle while the lock is still
                // held.
                controller.pause().stop().destroy();
            }
            // After the lock is released, each thread named "EMClient logout" gets up to 10
            // seconds to finish, so that its outcome and any crash are in before the assertions.
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getName().equals("EMClient logout")) {
                    thread.join(10000);
                }
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // Comparing against an empty list makes a failure print the collected throwables.
        assertEquals(new ArrayList<Throwable>(), crashes);
        // A newly set-up SplashActivity reads the chat state as it stands after sign-out.
        SplashActivity room = Robolectric.setupActivity(SplashActivity.class);
        assertEquals("未登录聊天", ((TextView) room.findViewById(R.id.tv_chat_state)).getText().toString());
    }
}
