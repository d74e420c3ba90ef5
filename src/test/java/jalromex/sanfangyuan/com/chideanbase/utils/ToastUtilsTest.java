/*
 * Tests ToastUtils.showToast. On the main thread it shows the text at once, and each call replaces
 * the latest toast. From another thread the toast is posted and shows only after the main looper
 * runs. The text is read from the first child of the toast's custom view.
 */
package jalromex.sanfangyuan.com.chideanbase.utils;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    private static String latestToastText() {
        // The test relies on the toast having a custom view whose first child is the TextView
        // holding the text.
        ViewGroup view = (ViewGroup) ShadowToast.getLatestToast().getView();
        return ((TextView) view.getChildAt(0)).getText().toString();
    }

    @Test
    public void showsTextFromMainThread() {
        ToastUtils.showToast("登录成功");
        assertEquals("登录成功", latestToastText());
        ToastUtils.showToast("已收藏");
        assertEquals("已收藏", latestToastText());
    }

    @Test
    public void showsTextFromAnotherThread() throws InterruptedException {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast("网络异常");
            }
        });
        thread.start();
        // The timeout keeps a hung worker thread from blocking the test forever.
        thread.join(10000);
        // Nothing is shown yet, because the call from the background thread was posted to the main
        // looper, which Robolectric keeps paused.
        assertEquals(0, ShadowToast.shownToastCount());
        shadowOf(getMainLooper()).idle();
        assertEquals("网络异常", latestToastText());
    }
}
