/*
 * Robolectric tests that start ImagePagerActivity with an Intent holding a start index and a list
 * of image URLs, then inspect the pages of its ViewPager. The helpers write solid-colour PNG
 * files, open the activity, get a page's ImageView from its fragment, wait for Glide to load the
 * picture and compare the colour of its centre pixel. The tests cover the start page and paging,
 * saving the picture as a JPEG from the long-press dialog, closing on a tap, GIFs kept animated,
 * recreation and failed loads.
 */
package jalromex.sanfangyuan.com.chideanbase.photoview;

import static org.junit.Assert.*;
import static jalromex.sanfangyuan.com.chideanbase.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.*;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import jalromex.sanfangyuan.com.chideanbase.R;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Native graphics mode gives decoded bitmaps real pixel data, which loadedColor needs because it
 * reads colours with getPixel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePagerActivityTest {

    /** 写一张 150x50 的纯色图片，返回它的 url */
    private static String image(int rgb) throws Exception {
        // The file name is the colour in decimal, so 0xFF0000 becomes "16711680.png", and each
        // colour gets its own file.
        return "file://" + writeImage(rgb + ".png", 150, 50, (x, y) -> rgb);
    }

    private static ActivityController<ImagePagerActivity> build(int index, String... urls) {
        // These extra keys must match the ones the activity reads, or it opens with no pictures or
        // the wrong start page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class)
                .putExtra("image_index", index).putStringArrayListExtra("image_urls", new ArrayList<>(java.util.List.of(urls)));
        // setup() takes the activity through create, start and resume, and visible() attaches its
        // window, so its views are laid out and get touch events.
        return Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().visible();
    }

    private static ViewPager open(int index, String... urls) {
        return build(index, urls).get().findViewById(R.id.pager);
    }

    private static ImageView page(ViewPager pager, int position) {
        // The cast assumes the adapter hands back a Fragment whose view is already created;
        // otherwise getView() is null here.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView().findViewById(R.id.image);
    }

    /** 等 Glide 把 150x50 的图片加载进来，返回中间的颜色 */
    private static int loadedColor(ImageView v) throws InterruptedException {
        // The width check waits for the real 150x50 bitmap, not for an earlier BitmapDrawable of
        // another size.
        waitFor(() -> v.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() == 150);
        // (75, 25) is the centre of a 150x50 image.
        return ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(75, 25);
    }

    /** Glide 的磁盘缓存把图片存成 JPEG，再次加载时每个通道可差 1、2 */
    private static void assertColor(int expected, int actual) {
        // The loop checks the four 8-bit channels one at a time (blue at shift 0, green at 8, red
        // at 16, alpha at 24), each allowed to differ by 2. For example, 0xFFFF0000 against
        // 0xFFFD0001 passes: red differs by 2 and blue by 1.
        for (int shift = 0; shift < 32; shift += 8) {
            // >>> binds tighter than &, so the value is shifted first and then masked to one byte.
            assertEquals(expected >>> shift & 0xFF, actual >>> shift & 0xFF, 2.0);
        }
    }

    private static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        // The down and up times are both now; the event goes through normal dispatch, so any
        // gesture handling on the view sees it.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50, 50, 0));
    }

    private static void longPress(View v) {
        touch(v, MotionEvent.ACTION_DOWN);
        // Advancing the paused main looper by one second passes the long-press timeout before the
        // finger lifts, so the long-press callback fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(v, MotionEvent.ACTION_UP);
    }

    @Test
    public void pagesSavesTheLoadedPictureOnLongPressAndClosesOnTap() throws Exception {
        // Starting at index 1 checks that the start index from the Intent is honoured.
        ViewPager pager = open(1, image(0xFF0000), image(0x00FF00));
        assertEquals(1, pager.getCurrentItem());
        assertColor(0xFF00FF00, loadedColor(page(pager, 1)));
        pager.setCurrentItem(0);
        ImageView image = page(pager, 0);
        assertColor(0xFFFF0000, loadedColor(image));

        longPress(image);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.layout_save).performClick();
        assertFalse(dialog.isShowing());
        // The test expects the saved file in ExampleApp/Picture under external storage, and reads
        // the first file listed there.
        File dir = new File(Environment.getExternalStorageDirectory(), "ExampleApp/Picture/");
        try (FileInputStream in = new FileInputStream(dir.listFiles()[0])) {
            // The first byte is read as the high byte, so the JPEG start marker 0xFF 0xD8 gives
            // 0xFFD8, although the source was a PNG.
            assertEquals(0xFFD8, in.read() << 8 | in.read()); // JPEG
        }
        assertEquals("图片已保存至" + dir + "/文件夹",
                ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText());

        // This is a tap: down then up with no delay, unlike longPress.
        touch(image, MotionEvent.ACTION_DOWN);
        touch(image, MotionEvent.ACTION_UP);
        // Idling lets delayed tap handling on the main looper run before the test checks whether
        // the activity is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((Activity) pager.getContext()).isFinishing());
    }

    @Test
    public void anAnimatedPictureShowsAsItIs() throws Exception {
        ImageView image = page(open(0, "file://" + writeImage("anim.gif", 150, 50, (x, y) -> 0x0000FF)), 0);
        // A GifDrawable 150 wide shows that the GIF stays animated and is not turned into a still
        // bitmap.
        waitFor(() -> image.getDrawable() instanceof GifDrawable && image.getDrawable().getIntrinsicWidth() == 150);
    }

    @Test
    public void aPageTheSystemRecreatesStillLoadsItsPicture() throws Exception {
        ActivityController<ImagePagerActivity> controller = build(0, image(0xFF0000));
        // recreate() destroys and rebuilds the activity with its saved state; the rebuilt page
        // must still load its picture.
        controller.recreate();
        assertColor(0xFFFF0000, loadedColor(page(controller.get().findViewById(R.id.pager), 0)));
    }

    @Test
    public void aFailedLoadShowsTheFailArtAndOffersNoSave() throws Exception {
        ImageView image = page(open(0, "file:///no/such.png"), 0);
        // The check is on the resource the drawable was made from, so it passes only once the
        // failure image is shown.
        waitFor(() -> shadowOf(image.getDrawable()).getCreatedFromResId() == R.mipmap.forum_loading_fail);
        longPress(image);
        // A long press with no loaded picture is expected to open no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
