package com.velvalor.administrator.news;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.velvalor.administrator.news.http.Common.EncryptCallback;
import com.velvalor.administrator.news.http.model.bean.ResultForJob;

import jalromex.sanfangyuan.com.chideanbase.pulltorefresh.PullToRefreshListView;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: waiting for replies of the stand-in server, calls through the app's own OkGo
 * client (so that its cookie jar holds the session), and a finger's pull on a list.
 */
public final class TestNet {

    private TestNet() {
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(getMainLooper()).idle();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** POSTs the form (key, value, ...) with the app's client and returns the reply. */
    public static ResultForJob<Object> post(String url, String... form) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < form.length; i += 2) {
            params.put(form[i], form[i + 1]);
        }
        final Object[] reply = new Object[1];
        OkGo.<ResultForJob<Object>>post(url).params(params, true).execute(new EncryptCallback<ResultForJob<Object>>() {
            @Override
            public void onSuccess(Response<ResultForJob<Object>> response) {
                reply[0] = response.body();
            }

            @Override
            public void onError(Response<ResultForJob<Object>> response) {
                reply[0] = "error";
            }
        });
        until(() -> reply[0] != null);
        @SuppressWarnings("unchecked")
        ResultForJob<Object> result = (ResultForJob<Object>) reply[0];
        return result;
    }

    /** Registers a new account and signs in with it. */
    public static void signInNewUser(String name) throws Exception {
        assertEquals("200", post("http://api.example/login", "username", name, "password", "pw123456", "nickname", name).getCode());
        assertEquals("200", post("http://news.example/loginSet", "username", name, "password", "pw123456").getCode());
    }

    /** Drags from the middle of the list by dy pixels and lets go (up, below 0, loads the next page). */
    public static void pull(PullToRefreshListView list, int dy) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); // lays the list out
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The text of the latest toast (ToastUtils sets it on the toast's view). */
    public static String lastToast() {
        return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
    }
}
