/*
 * Checks that a headset-plug broadcast reaches the app's receiver and that it toasts the plug
 * state and whether a microphone is present.
 */
package com.velvalor.administrator.news.chatui.receiver;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeadsetReceiverTest {

    @Test
    public void headsetBroadcastShowsToast() {
        // App registers the receiver at start
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG)
                .putExtra("state", 1).putExtra("name", "h").putExtra("microphone", 1));
        // The broadcast is delivered on the main looper, so the toast exists only after idling.
        // Extras state 1 and microphone 1 each show up as true in the expected text.
        shadowOf(getMainLooper()).idle();
        assertEquals("耳机插入: true, 有麦克风: true", ShadowToast.getTextOfLatestToast());
    }
}
