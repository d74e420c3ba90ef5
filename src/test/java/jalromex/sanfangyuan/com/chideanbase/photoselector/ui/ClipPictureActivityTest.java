package jalromex.sanfangyuan.com.chideanbase.photoselector.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import jalromex.sanfangyuan.com.chideanbase.R;
import jalromex.sanfangyuan.com.chideanbase.utils.NativeImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipPictureActivityTest {

    private String path;
    private Activity activity;

    /** 200x100 的图片：左半红、右半蓝 */
    @Before
    public void setUp() throws Exception {
        BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) for (int y = 0; y < 100; y++) img.setRGB(x, y, x < 100 ? 0xFF0000 : 0x0000FF);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.png");
        ImageIO.write(img, "png", f);
        path = f.getPath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipPictureActivity.class).putExtra("localUrl", path);
        activity = Robolectric.buildActivity(ClipPictureActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap confirm() {
        activity.findViewById(R.id.titleRight_linearlayout).performClick();
        return NativeImageLoader.getInstance().getBitmapFromMemCache("bitmap");
    }

    @Test
    public void confirmCachesTheFramedCropAndReturnsTheUrl() {
        Bitmap crop = confirm();
        // 屏幕 320 宽：矩形框半宽 96、半高 128；图片放大到盖满框并居中
        assertEquals(192, crop.getWidth());
        assertEquals(256, crop.getHeight());
        assertEquals(Color.RED, crop.getPixel(10, 128));
        assertEquals(Color.BLUE, crop.getPixel(181, 128));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(path, shadowOf(activity).getResultIntent().getStringExtra("localUrl"));
    }

    @Test
    public void dragMovesThePictureButKeepsTheFrameCovered() {
        View zoom = ((ViewGroup) activity.findViewById(R.id.id_clipImageLayout)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 1100, 100, 0));
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 1100, 100, 0));
        Bitmap crop = confirm();
        // 拖到头：图片左边停在框的左边，框内全是左半的红色
        assertEquals(Color.RED, crop.getPixel(0, 128));
        assertEquals(Color.RED, crop.getPixel(191, 128));
    }
}
