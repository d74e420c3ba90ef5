/*
 * Tests how WelcomeActivity picks its next screen. With no active network it opens LoginActivity
 * at once. Otherwise, after 2 s it reads config.json from StandInServer, whose uflag, rflag and
 * rurl choose between LoginActivity and GameActivity. A URL saved on an earlier run is used when
 * the server is down. StandInServer.override swaps the config served at each step, and the @After
 * method restores the server so one test's stop and overrides do not reach the next.
 */
package com.velvalor.administrator.news;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.velvalor.administrator.news.home.activity.LoginActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private static final String GAME_URL = "http://news.example/game.html";

    @ClassRule
    public static final ExternalResource SERVER = StandInServer.rule();

    @After
    public void serverBack() throws Exception {
        // The restart comes before clearing, because configDecidesBetweenLoginAndWebPage ends with
        // the server stopped.
        StandInServer.start();
        StandInServer.clearOverrides();
    }

    /** Launches the start screen, lets its 2 s delay pass and returns what it opens. */
    private static Intent start() throws Exception {
        Robolectric.setupActivity(WelcomeActivity.class);
        // Advances the looper clock past the 2 s delay so the config request goes out. The reply
        // comes back on another thread, so until keeps idling the looper (10 s at most) until an
        // intent appears.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent[] next = new Intent[1];
        // The assignment inside the lambda keeps the intent that was taken, since
        // getNextStartedActivity removes it from the queue and a second call would not return it.
        TestNet.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void withoutNetworkLoginOpensAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // A null active network makes the app decide in onCreate without the delay, so the intent
        // is read straight after setup with no idling.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        assertOpens(LoginActivity.class, intent);
        assertEquals(1, intent.getIntExtra("type", 0));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void configDecidesBetweenLoginAndWebPage() throws Exception {
        // rflag "0" (the server's data): login, as the first screen (type 1)
        Intent intent = start();
        assertOpens(LoginActivity.class, intent);
        assertEquals(1, intent.getIntExtra("type", 0));

        // uflag with no data: login too
        StandInServer.override("config.json", "{\"com.velvalor.administrator.news\": {\"uflag\": \"1\"}}");
        assertOpens(LoginActivity.class, start());

        // rflag "1" with a url: the web page shows it, and the url is saved
        StandInServer.override("config.json", "{\"com.velvalor.administrator.news\": {\"uflag\": \"1\","
                + " \"data\": {\"rflag\": \"1\", \"rurl\": \"" + GAME_URL + "\"}}}");
        intent = start();
        assertOpens(GameActivity.class, intent);
        assertEquals(GAME_URL, intent.getStringExtra("url"));
        // The URL is persisted in the "FIRST" preferences under "URL"; the "" default makes a
        // missing value fail the check.
        assertEquals(GAME_URL, RuntimeEnvironment.getApplication()
                .getSharedPreferences("FIRST", Context.MODE_PRIVATE).getString("URL", ""));

        // the config server down: the saved url
        StandInServer.stop();
        // With the server stopped, GameActivity with GAME_URL can only come from the preference
        // saved in the step above, so the order of these steps matters.
        intent = start();
        assertOpens(GameActivity.class, intent);
        assertEquals(GAME_URL, intent.getStringExtra("url"));
    }
}
