package com.velvalor.administrator.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalor.administrator.news.home.view.LoginItem;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Waiting for the app's real threads under the paused main looper, and reading what it shows. */
public final class UiWait {

    private UiWait() {
    }

    /** Idles the main looper, letting the app's threads work, until cond holds (20 s at most). */
    public static void until(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the app starts, waited for. */
    public static Intent nextStarted() {
        final Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The latest toast's text, read from its view (ToastUtils changes the text there). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) ((ViewGroup) toast.getView()).getChildAt(0)).getText().toString();
    }

    /** Waits until the latest toast says text. */
    public static void toasted(String text) {
        until(() -> text.equals(toast()));
    }

    /** Types text into the edit field of the LoginItem of that id. */
    public static void fill(Activity activity, int loginItem, String text) {
        ((LoginItem) activity.findViewById(loginItem)).getEtMid().setText(text);
    }
}
