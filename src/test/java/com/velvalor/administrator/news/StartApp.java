/*
 * Drives the app under Robolectric from WelcomeActivity to the screen its start-up chain of
 * launches settles on, then reports that screen. reachScreen starts StandInServer, sets up
 * WelcomeActivity and advances the main looper past its delay. It then repeatedly asks nextStarted
 * for an Intent the app fired and builds that activity, until no launch arrives within the wait.
 * The last screen's decor view is drawn into PICTURE as a PNG, and visibleTexts walks the same
 * view tree to list what is on screen; start prints both, and StartAppTest reuses them with
 * assertions.
 */
package com.velvalor.administrator.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false):
 * starts the stand-in server, launches WelcomeActivity, follows the screens it opens, prints the
 * one it reaches and saves its picture. Its name keeps it out of surefire's default run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * The path is relative to the directory the test runs in; StartAppTest deletes the file before
     * a run and checks that it is non-empty after.
     */
    public static final File PICTURE = new File("target/start-screen.png");

    @Test
    public void start() throws Exception {
        Activity screen = reachScreen();
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("Texts: " + String.join(" | ", visibleTexts(screen.getWindow().getDecorView())));
        System.out.println("Picture: " + PICTURE.getAbsolutePath());
    }

    /** Starts the server and the app, follows the screens it opens, saves the last one's picture. */
    public static Activity reachScreen() throws Exception {
        StandInServer.start();
        Activity screen = Robolectric.setupActivity(WelcomeActivity.class);
        // the start screen asks the config server after 2 s
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The first wait is 20 s because the config reply comes over the network. After each
        // launched screen the wait drops to 1000 ms, so a screen that launches nothing within 1 s
        // ends the chain.
        long wait = 20000;
        Intent next;
        while ((next = nextStarted(wait)) != null) {
            // The component class name is resolved by reflection, and asSubclass throws
            // ClassCastException for a non-Activity. setup() runs create, start and resume, so the
            // new screen can fire its own launch for the next round.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            wait = 1000;
        }
        // Runs pending main-looper work such as layout and posted callbacks, so the picture shows
        // the settled screen.
        shadowOf(getMainLooper()).idle();
        save(screen.getWindow().getDecorView());
        return screen;
    }

    /**
     * Polls by wall-clock time, not looper time. Each round idles the main looper so callbacks
     * posted from network threads run, then takes the next started intent, which removes it from
     * the queue. It sleeps 20 ms between rounds and returns null when the time is up.
     */
    private static Intent nextStarted(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** The texts shown, in layout order; an empty field shows its hint. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown is false when this view or any ancestor is not VISIBLE, so a hidden subtree adds
        // no texts.
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Only an EditText falls back to its hint; an empty plain TextView is dropped by the
            // length check. Example: an empty password field with hint 请输入密码 contributes that
            // hint.
            CharSequence shown = text.getText().length() == 0 && view instanceof EditText ? text.getHint() : text.getText();
            if (shown != null && shown.length() > 0) {
                texts.add(shown.toString());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void save(View root) throws IOException {
        // The bitmap takes the root's laid-out size; under the qualifiers w360dp-h640dp-xhdpi
        // (density 2) the screen is 720 × 1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs creates target/ when it is missing, and its result is ignored, so an existing
        // directory is fine.
        PICTURE.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(PICTURE)) {
            // PNG is lossless, so Bitmap.compress ignores the quality 100 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
