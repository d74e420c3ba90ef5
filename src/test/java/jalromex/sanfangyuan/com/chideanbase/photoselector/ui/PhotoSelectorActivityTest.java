package jalromex.sanfangyuan.com.chideanbase.photoselector.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import jalromex.sanfangyuan.com.chideanbase.R;
import jalromex.sanfangyuan.com.chideanbase.photoselector.model.AlbumModel;
import jalromex.sanfangyuan.com.chideanbase.photoselector.model.PhotoModel;
import jalromex.sanfangyuan.com.chideanbase.photoview.ImagePagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectorActivityTest {

    /** 测试用的 MediaStore：图片行存在内存数据库中 */
    public static class Media extends ContentProvider {
        private SQLiteDatabase db;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table images (_id integer primary key, _data text, date_added integer,"
                    + " _size integer, bucket_display_name text)");
            return true;
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            return db.query("images", p, s, a, null, null, o);
        }
        @Override public Uri insert(Uri u, ContentValues v) {
            return ContentUris.withAppendedId(u, db.insert("images", null, v));
        }
        @Override public String getType(Uri u) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private String a1, a2, b1;

    /** 写一张真实的 PNG 并登记到 MediaStore */
    private String addImage(String name, String bucket, int added, int side) throws Exception {
        BufferedImage img = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        Random r = new Random(added);
        for (int x = 0; x < side; x++) for (int y = 0; y < side; y++) img.setRGB(x, y, r.nextInt());
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(img, "png", f);
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, f.getPath());
        v.put(MediaStore.Images.Media.DATE_ADDED, added);
        v.put(MediaStore.Images.Media.SIZE, f.length());
        v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return f.getPath();
    }

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        a1 = addImage("a1.png", "Camera", 1, 80);
        a2 = addImage("a2.png", "Camera", 2, 80);
        b1 = addImage("b1.png", "Screenshots", 3, 80);
        addImage("tiny.png", "Camera", 4, 8); // 小于10KB，不显示
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static Activity open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectorActivity.class).putExtras(extras);
        return Robolectric.buildActivity(PhotoSelectorActivity.class, intent).setup().get();
    }

    private static ListAdapter grid(Activity a) {
        return ((GridView) a.findViewById(R.id.gv_photos_ar)).getAdapter();
    }

    private static String path(Activity a, int pos) {
        return ((PhotoModel) grid(a).getItem(pos)).getOriginalPath();
    }

    private static void tapPhoto(Activity a, int pos) {
        GridView gv = a.findViewById(R.id.gv_photos_ar);
        gv.getAdapter().getView(pos, null, gv).findViewById(R.id.iv_photo_lpsi).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void multiSelectAcrossAlbumsUpToMaxThenPreviewAndOk() throws Exception {
        Activity a = open(new Intent().putExtra("maxNum", 2).putExtra("type", "maxNum").putExtra("allList", 0));
        // 最近照片：拍照格在前，新的在前，小图不显示
        waitFor(() -> grid(a).getCount() == 4);
        assertEquals("take_picture", path(a, 0));
        assertEquals(b1, path(a, 1));
        assertEquals(a1, path(a, 3));
        // 相册列表：最近照片在第一，其后按首次出现的顺序
        ListView lv = a.findViewById(R.id.lv_ablum_ar);
        waitFor(() -> lv.getAdapter().getCount() == 3);
        AlbumModel recent = (AlbumModel) lv.getAdapter().getItem(0);
        assertEquals("最近照片", recent.getName());
        assertEquals(3, recent.getCount());
        assertEquals("Screenshots", ((AlbumModel) lv.getAdapter().getItem(1)).getName());
        assertEquals(2, ((AlbumModel) lv.getAdapter().getItem(2)).getCount());

        tapPhoto(a, 1);
        assertEquals("(1/2)", text(a, R.id.tv_number));
        // 选 Camera 相册只显示它的图片
        a.findViewById(R.id.tv_album_ar).performClick();
        lv.getAdapter().getView(2, null, lv).performClick();
        assertEquals("Camera", text(a, R.id.tv_album_ar));
        waitFor(() -> grid(a).getCount() == 3);
        assertEquals(a2, path(a, 1));
        tapPhoto(a, 1);
        assertEquals("(2/2)", text(a, R.id.tv_number));
        tapPhoto(a, 2);
        assertEquals("(2/2)", text(a, R.id.tv_number));
        assertEquals("最多只能选择2张图片",
                ((TextView) ((android.view.ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText());

        a.findViewById(R.id.tv_preview_ar).performClick();
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(List.of("file://" + b1, "file://" + a2), preview.getStringArrayListExtra("image_urls"));

        a.findViewById(R.id.btn_right_lh).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        ArrayList<?> photos = (ArrayList<?>) shadowOf(a).getResultIntent().getSerializableExtra("photos");
        assertEquals(List.of(new PhotoModel(b1), new PhotoModel(a2)), photos);
    }

    @Test
    public void tappingAChosenPhotoAgainUnselectsIt() throws Exception {
        Activity a = open(new Intent().putExtra("maxNum", 2).putExtra("type", "maxNum").putExtra("allList", 0));
        waitFor(() -> grid(a).getCount() == 4);
        tapPhoto(a, 2);
        // 重新加载后的同一路径是另一个对象，靠路径相等仍被认出已选
        a.findViewById(R.id.tv_album_ar).performClick();
        ListView lv = a.findViewById(R.id.lv_ablum_ar);
        waitFor(() -> lv.getAdapter().getCount() == 3);
        lv.getAdapter().getView(0, null, lv).performClick();
        waitFor(() -> grid(a).getCount() == 4 && ((PhotoModel) grid(a).getItem(2)).isChecked());
        tapPhoto(a, 2);
        assertEquals("(0/2)", text(a, R.id.tv_number));
        assertTrue(PhotoSelectorActivity.selected.isEmpty());
        assertFalse(a.findViewById(R.id.tv_preview_ar).isEnabled());
        a.findViewById(R.id.btn_right_lh).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    @Test
    public void picModeReturnsTheUrlAndMeInfoOpensTheCropper() throws Exception {
        Activity pic = open(new Intent().putExtra("type", "pic"));
        waitFor(() -> grid(pic).getCount() == 4);
        assertEquals(View.INVISIBLE, pic.findViewById(R.id.btn_right_lh).getVisibility());
        tapPhoto(pic, 2);
        assertTrue(pic.isFinishing());
        assertEquals(a2, shadowOf(pic).getResultIntent().getStringExtra("url"));

        Activity me = open(new Intent().putExtra("type", "MeInfo"));
        waitFor(() -> grid(me).getCount() == 4);
        tapPhoto(me, 3);
        tapPhoto(me, 3); // 一秒内的第二次点击不再打开
        Intent clip = shadowOf(me).getNextStartedActivity();
        assertEquals(ClipPictureActivity.class.getName(), clip.getComponent().getClassName());
        assertEquals(a1, clip.getStringExtra("localUrl"));
        assertEquals("MeInfo", clip.getStringExtra("type"));
        assertEquals(null, shadowOf(me).getNextStartedActivity());
    }
}
