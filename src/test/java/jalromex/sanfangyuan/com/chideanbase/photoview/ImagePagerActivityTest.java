package jalromex.sanfangyuan.com.chideanbase.photoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jalromex.sanfangyuan.com.chideanbase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePagerActivityTest {

    private static String image(String name, int rgb) throws Exception {
        BufferedImage img = new BufferedImage(150, 50, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 150; x++) for (int y = 0; y < 50; y++) img.setRGB(x, y, rgb);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(img, "png", f);
        return "file://" + f.getPath();
    }

    private static void touch(ImageView v, int action) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50, 50, 0));
    }

    /** 等 Glide 把 150x50 的图片加载进来 */
    private static android.graphics.Bitmap loaded(ViewPager pager, int position) throws InterruptedException {
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        ImageView image = page.getView().findViewById(R.id.image);
        for (int i = 0; i < 500; i++) {
            Drawable d = image.getDrawable();
            if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 150) {
                return ((BitmapDrawable) d).getBitmap();
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        throw new AssertionError("not loaded");
    }

    @Test
    public void pagesTapsAndSavesTheLoadedPictureOnLongPress() throws Exception {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(image("one.png", 0xFF0000));
        urls.add(image("two.png", 0x00FF00));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class)
                .putExtra("image_index", 1).putStringArrayListExtra("image_urls", urls);
        ImagePagerActivity activity = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().visible().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        assertEquals(0xFF00FF00, loaded(pager, 1).getPixel(75, 25));
        pager.setCurrentItem(0);
        assertEquals(0xFFFF0000, loaded(pager, 0).getPixel(75, 25));
        ImageView image = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.image);

        // 长按：出现保存对话框，保存写出 JPEG 并提示
        touch(image, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(image, MotionEvent.ACTION_UP);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.layout_save).performClick();
        assertFalse(dialog.isShowing());
        File dir = new File(Environment.getExternalStorageDirectory(), "ExampleApp/Picture/");
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        try (FileInputStream in = new FileInputStream(saved[0])) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        String toast = ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
        assertEquals("图片已保存至" + dir.getPath() + "/文件夹", toast);
        assertFalse(activity.isFinishing());

        // 单击关闭查看器
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(image, MotionEvent.ACTION_DOWN);
        touch(image, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedLoadShowsTheFailArtAndOffersNoSave() throws Exception {
        ArrayList<String> urls = new ArrayList<>();
        urls.add("file:///no/such/picture.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class)
                .putStringArrayListExtra("image_urls", urls);
        ImagePagerActivity activity = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().visible().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        ImageView image = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.image);
        int fail = shadowOf(image.getDrawable()).getCreatedFromResId();
        for (int i = 0; i < 500 && fail != R.mipmap.forum_loading_fail; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            fail = shadowOf(image.getDrawable()).getCreatedFromResId();
        }
        assertEquals(R.mipmap.forum_loading_fail, fail);
        touch(image, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
