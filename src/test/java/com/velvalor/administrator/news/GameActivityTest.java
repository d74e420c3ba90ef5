/*
 * Robolectric tests of GameActivity's page loading. The activity is started with a url extra, then
 * each test drives the WebViewClient it installed directly, calling the callbacks in the order a
 * real load would. The tests check that the loading overlay covers the page until a load finishes
 * cleanly, and that a failed load keeps it up with an error message and a retry that reloads.
 */
package com.velvalor.administrator.news;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private static final String URL = "http://news.example/game.html";
    private WebView web;
    private View overlay;
    private WebViewClient client;

    /**
     * Runs before each test, so every test gets a fresh activity and client; setup() takes the
     * activity through create, start and resume.
     */
    @Before
    public void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("url", URL);
        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        web = game.findViewById(R.id.web_view);
        overlay = game.findViewById(R.id.loading_pager);
        client = shadowOf(web).getWebViewClient();
    }

    @Test
    public void loadsUrlUnderOverlayUntilFinished() {
        // The activity loads the url from the intent and shows the overlay before any callback
        // arrives.
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        client.onPageStarted(web, URL, null);
        client.onPageFinished(web, URL);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void failedPageKeepsErrorViewAndRetryReloads() {
        client.onPageStarted(web, URL, null);
        // An error reported between start and finish must outweigh the later onPageFinished.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "unreachable", URL);
        client.onPageFinished(web, URL);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("加载异常", ((TextView) overlay.findViewById(R.id.notifyInfo)).getText().toString());
        // Retry calls reload on the same WebView; the shadow only counts the call.
        overlay.findViewById(R.id.tvRetry).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // A clean start and finish for the reload hide the overlay, so the earlier error no longer
        // keeps it up.
        client.onPageStarted(web, URL, null);
        client.onPageFinished(web, URL);
        assertEquals(View.GONE, overlay.getVisibility());
    }
}
