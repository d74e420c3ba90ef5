/*
 * Tests VersionDialog. The title and message that are set appear in its title and message views. A
 * listener set for OK replaces the default dismiss, so the dialog stays open. Cancel closes the
 * dialog in every case, and OK closes it when no listener is set.
 */
package jalromex.sanfangyuan.com.chideanbase.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jalromex.sanfangyuan.com.chideanbase.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VersionDialogTest {

    @Test
    public void showsTitleAndMessage_okListenerReplacesDismiss_cancelDismisses() {
        // The dialog is built on a real activity from Robolectric, so show() has a window to
        // attach to.
        Activity activity = Robolectric.setupActivity(Activity.class);
        VersionDialog dialog = new VersionDialog(activity);
        dialog.setTitle("提示");
        dialog.setMessage("确定退出登录吗？");
        // A one-element array lets the anonymous listener increment the count, because captured
        // locals must be effectively final.
        final int[] okClicks = {0};
        dialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                okClicks[0]++;
            }
        });
        dialog.show();

        assertEquals("提示", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("确定退出登录吗？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertTrue(dialog.findViewById(R.id.message).isShown());

        dialog.findViewById(R.id.ok).performClick();
        assertEquals(1, okClicks[0]);
        // With a listener set, OK runs only the listener and leaves the dialog open.
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.cancle).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void okDismissesWithoutListener() {
        VersionDialog dialog = new VersionDialog(Robolectric.setupActivity(Activity.class));
        dialog.show();
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
    }
}
