/*
 * Drives the login screen against the StandInServer. The button enables only once both fields hold
 * text. A wrong password toasts the server's message and stores nothing. A right one opens
 * HomeActivity, stores name, nickname and password, and signs in to chat. A stored name skips the
 * form on the next open. The image code and the show-password box are checked as well. The helpers
 * open, fill, toasted, assertOpensHome and assertChatSignedIn are also pulled in by
 * RegisterNextActivityTest through a static import. The login tests each use a different account
 * because preferences and the chat client live on the shared application.
 */
package com.velvalor.administrator.news.home.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.velvalor.administrator.news.R;
import com.velvalor.administrator.news.StandInServer;
import com.velvalor.administrator.news.TestNet;
import com.velvalor.administrator.news.app.App;
import com.velvalor.administrator.news.chatui.DemoHelper;
import com.velvalor.administrator.news.chatui.ui.SplashActivity;
import com.velvalor.administrator.news.comment.util.SharePreferenceManager;
import com.velvalor.administrator.news.home.entity.NewEntity;
import com.velvalor.administrator.news.home.util.ImageCodeUtils;
import com.velvalor.administrator.news.home.view.LoginItem;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jalromex.sanfangyuan.com.chideanbase.pulltorefresh.PullToRefreshListView;
import jalromex.sanfangyuan.com.chideanbase.utils.SharedPreferencesUtil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The Robolectric application; its shadow records started activities, and
     * SharePreferenceManager reads the stored user back from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @ClassRule
    public static final ExternalResource SERVER = StandInServer.rule();

    /**
     * Builds LoginActivity with extra "type" set to 1 and runs it through create, start and
     * resume. The stored-name test relies on this same path to see the redirect to home.
     */
    public static LoginActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("type", 1);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * The id must name a LoginItem, or the cast fails. setText runs any text watchers on the
     * field, which is enough to change the login button's enabled state, as the first test shows.
     */
    public static void fill(Activity activity, int loginItem, String text) {
        ((LoginItem) activity.findViewById(loginItem)).getEtMid().setText(text);
    }

    /** Waits until the latest toast says text. */
    static void toasted(String text) throws Exception {
        // Checks that a toast exists before comparing, so polling goes on instead of failing while
        // no toast has been shown yet.
        TestNet.until(() -> ShadowToast.getLatestToast() != null && text.equals(TestNet.lastToast()));
    }

    /**
     * Compares only the target class name; extras and flags of the intent are not checked.
     */
    static void assertOpensHome(Intent intent) {
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
    }

    /** Waits until the chat profile is that of user, which only a chat sign-in sets. */
    public static void assertChatSignedIn(String user) throws Exception {
        // A null profile or a different username means the chat sign-in has not completed yet, so
        // polling continues.
        TestNet.until(() -> {
            EaseUser info = DemoHelper.getInstance().getUserProfileManager().getCurrentUserInfo();
            return info != null && user.equals(info.getUsername());
        });
        // Once the profile matches, the chat client must also report an earlier login.
        assertTrue(EMClient.getInstance().isLoggedInBefore());
    }

    @Test
    public void buttonWaitsForBothFieldsAndWrongPasswordToastsServerMessage() throws Exception {
        // an account of its own, since the chat account takes the first password typed
        TestNet.post("http://api.example/login", "username", "wrongpw", "password", "right1", "nickname", "n");
        LoginActivity login = open();
        View button = login.findViewById(R.id.btLogin);
        fill(login, R.id.account, "wrongpw");
        assertFalse(button.isEnabled());
        fill(login, R.id.password, "nope");
        assertTrue(button.isEnabled());
        button.performClick();
        toasted("用户名或密码错误");
        // A failed login must neither start an activity nor store a user name.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(SharePreferenceManager.getUserName(app));
    }

    @Test
    public void rightPasswordOpensHomeStoresUserAndSignsInToChat() throws Exception {
        LoginActivity login = open();
        fill(login, R.id.account, "demo");
        fill(login, R.id.password, "demo123");
        login.findViewById(R.id.btLogin).performClick();
        Intent[] home = new Intent[1];
        // The one-element array lets the lambda hand the intent out, since lambdas capture only
        // effectively final locals. getNextStartedActivity removes what it returns, so the intent
        // is read only this once.
        TestNet.until(() -> (home[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertOpensHome(home[0]);
        String userId = SharePreferenceManager.getUserId(app);
        assertFalse(TextUtils.isEmpty(userId));
        assertEquals("demo", SharePreferenceManager.getUserName(app));
        assertEquals("球迷小王", SharePreferenceManager.getUserNameNc(app));
        // The per-user key, userId + "passWord", must not hold the typed password, while
        // SharePreferenceManager.getPassword must return it as typed.
        assertNotEquals("demo123", SharedPreferencesUtil.getString(app, userId + "passWord"));
        assertEquals("demo123", SharePreferenceManager.getPassword(app));

        assertChatSignedIn("demo");
        // The chat room screen is built only after the sign-in has been seen, so its state text
        // reflects the signed-in user.
        SplashActivity room = Robolectric.setupActivity(SplashActivity.class);
        assertEquals("已登录聊天：demo", ((TextView) room.findViewById(R.id.tv_chat_state)).getText().toString());
    }

    @Test
    public void storedNameGoesStraightToHomeAndKeepsTheServerSession() throws Exception {
        TestNet.post("http://api.example/login", "username", "stored1", "password", "pw123456", "nickname", "n");
        LoginActivity first = open();
        fill(first, R.id.account, "stored1");
        fill(first, R.id.password, "pw123456");
        first.findViewById(R.id.btLogin).performClick();
        // Waits only for the home intent; what matters afterwards is the stored name, password and
        // server session.
        TestNet.until(() -> shadowOf(app).getNextStartedActivity() != null);

        // a restart: the app's start makes a new OkGo client
        ((App) app).onCreate();
        LoginActivity login = open();
        // The second open must redirect on its own setup, with no button click: the home intent is
        // on this activity's shadow and the activity is finishing.
        assertOpensHome(shadowOf(login).getNextStartedActivity());
        assertTrue(login.isFinishing());
        assertChatSignedIn("stored1");

        // the server session lives on: the detail screen collects, 我的收藏 lists it
        NewEntity article = new Gson().fromJson("{\"id\": \"zc1\"}", NewEntity.class);
        // A NewEntity holding only an id is enough to open the detail screen. The loading pager
        // turning GONE marks its data as loaded, and only then is the collect button clicked.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("NewEntity", article)).setup().get();
        TestNet.until(() -> detail.findViewById(R.id.loading_pager).getVisibility() == View.GONE);
        detail.findViewById(R.id.titleRight).performClick();
        toasted("收藏成功");
        CollectListActivity collections = Robolectric.setupActivity(CollectListActivity.class);
        ListView list = ((PullToRefreshListView) collections.findViewById(R.id.me_accept_face_lv)).getRefreshableView();
        TestNet.until(() -> list.getCount() == 3); // loading header, the article, loading footer
        // Position 1 skips the loading header, so it holds the single collected article.
        assertEquals("zc1", ((NewEntity) list.getItemAtPosition(1)).getId());
    }

    @Test
    public void tappingCodeImageDrawsAndToastsNewCode() {
        LoginActivity login = open();
        ImageView image = login.findViewById(R.id.iv_yzm);
        // Keeps the first bitmap so the click can be checked to set a different Bitmap object.
        Bitmap before = ((BitmapDrawable) image.getDrawable()).getBitmap();
        image.performClick();
        assertNotSame(before, ((BitmapDrawable) image.getDrawable()).getBitmap());
        // The current code must be four characters long and equal the latest toast's text.
        assertEquals(4, ImageCodeUtils.getInstance().getmCode().length());
        assertEquals(ImageCodeUtils.getInstance().getmCode(), TestNet.lastToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // no loading dialog left over
    }

    @Test
    public void showPasswordBoxShowsItAsEditableText() {
        LoginActivity login = open();
        LoginItem password = login.findViewById(R.id.password);
        fill(login, R.id.password, "secret1");
        ((CompoundButton) password.findViewById(R.id.cb_right)).setChecked(true);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getEtMid().getInputType());
        ((CompoundButton) password.findViewById(R.id.cb_right)).setChecked(false);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getEtMid().getInputType());
    }
}
