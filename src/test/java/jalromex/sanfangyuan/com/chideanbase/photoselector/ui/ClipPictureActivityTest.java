/*
 * Runs ClipPictureActivity on a 200x100 PNG whose left half is red and right half blue, with
 * native graphics, so that the pixels of the cropped bitmap can be read. The confirm helper clicks
 * the title's right button and reads the bitmap that the click caches in NativeImageLoader under
 * the key "bitmap". The tests check the crop's size and content, the effect of setRadius on its
 * width, and that dragging too far stops the picture at the frame's edge.
 */
package jalromex.sanfangyuan.com.chideanbase.photoselector.ui;

import static org.junit.Assert.*;
import static jalromex.sanfangyuan.com.chideanbase.TestSupport.writeImage;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.*;

import jalromex.sanfangyuan.com.chideanbase.R;
import jalromex.sanfangyuan.com.chideanbase.photoselector.view.ClipImageLayout;
import jalromex.sanfangyuan.com.chideanbase.utils.NativeImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipPictureActivityTest {

    private String path;
    private Activity activity;

    /** 200x100 的图片：左半红、右半蓝 */
    @Before
    public void setUp() throws Exception {
        path = writeImage("clip.png", 200, 100, (x, y) -> x < 100 ? 0xFF0000 : 0x0000FF);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipPictureActivity.class).putExtra("localUrl", path);
        // visible() attaches the window so the views get measured and laid out. The idle that
        // follows runs work posted during setup.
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
    public void aNewRadiusResizesTheCrop() {
        ((ClipImageLayout) activity.findViewById(R.id.id_clipImageLayout)).setRadius(50);
        // A radius of 50 gives a width of 100, which matches the default crop width of 192, twice
        // the half-width of 96.
        assertEquals(100, confirm().getWidth());
    }

    @Test
    public void dragMovesThePictureButKeepsTheFrameCovered() {
        View zoom = ((ViewGroup) activity.findViewById(R.id.id_clipImageLayout)).getChildAt(0);
        zoom.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The move drags the picture 1000 pixels to the right, far past its left edge.
        zoom.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 1100, 100, 0));
        zoom.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 1100, 100, 0));
        Bitmap crop = confirm();
        // 拖过头：图片左边停在框的左边，框内全是左半的红色
        assertEquals(Color.RED, crop.getPixel(0, 128));
        // The frame's last column, 191, is still red: the red half, scaled to 256 wide, covers the
        // whole 192-wide frame.
        assertEquals(Color.RED, crop.getPixel(191, 128));
    }
}
