/*
 * Static helpers shared by the Robolectric tests: waitFor polls a condition while draining the
 * main looper, and writeImage writes a real image file into the application's cache directory and
 * returns its path.
 */
package jalromex.sanfangyuan.com.chideanbase;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;
import java.util.function.IntBinaryOperator;

/** 测试共用：等待后台线程的结果，写真实的图片文件 */
public final class TestSupport {

    /** 一边让主线程处理消息一边等，最多 5 秒 */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round, so one that is already true returns at once.
        // Otherwise there are up to 500 rounds of idling plus a 10 ms sleep, which is roughly 5
        // seconds of sleeping.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // If the condition is still false after the last round, the assertion fails with
        // AssertionError.
        assertTrue(done.getAsBoolean());
    }

    /** 在缓存目录写一张图片（格式按扩展名：png、gif），rgb 由坐标给出，返回路径 */
    public static String writeImage(String name, int w, int h, IntBinaryOperator rgb) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // TYPE_INT_RGB ignores alpha, so a value such as 0xFF0000 is drawn fully opaque red.
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) img.setRGB(x, y, rgb.applyAsInt(x, y));
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The format name is the text after the last dot, for example "png" from "clip.png".
        // ImageIO.write returns false, without throwing, when no writer exists for that format.
        javax.imageio.ImageIO.write(img, name.substring(name.lastIndexOf('.') + 1), f);
        return f.getPath();
    }
}
