/*
 * Tests PhotoSelectorActivity against Store, an in-memory MediaStore provider. Before each test,
 * four PNG images are registered: three 80x80 images of random noise, in the Camera and
 * Screenshots albums, and one 8x8 image that is too small to be listed. The open helper starts the
 * activity with type and maxNum extras and waits until the grid holds the take-picture cell plus
 * the three listed images; tap and album drive rows by building their views straight from the
 * adapters. The first test covers selection up to the maximum across albums, preview, recognising
 * a reloaded image as selected by its path, adding a camera shot, and the returned list. The
 * second covers "pic" mode returning a url, and "MeInfo" mode opening ClipPictureActivity only
 * once for a double tap.
 */
package jalromex.sanfangyuan.com.chideanbase.photoselector.ui;

import static org.junit.Assert.*;
import static jalromex.sanfangyuan.com.chideanbase.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.view.ViewGroup;
import android.widget.*;

import jalromex.sanfangyuan.com.chideanbase.R;
import jalromex.sanfangyuan.com.chideanbase.photoselector.model.AlbumModel;
import jalromex.sanfangyuan.com.chideanbase.photoselector.model.PhotoModel;
import jalromex.sanfangyuan.com.chideanbase.photoview.ImagePagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectorActivityTest {

    /** 测试用的 MediaStore：图片行存在内存数据库中 */
    public static class Store extends ContentProvider {
        private SQLiteDatabase db;

        @Override public boolean onCreate() {
            // create(null) makes an in-memory database, so each setup starts from an empty table.
            db = SQLiteDatabase.create(null);
            // The columns have no declared types, so SQLite stores whatever values are inserted,
            // with no type conversion.
            db.execSQL("create table t (_data, date_added, _size, bucket_display_name)");
            return true;
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            return db.query("t", p, s, a, null, null, o);
        }
        @Override public Uri insert(Uri u, ContentValues v) {
            // The returned URI is the inserted row's id appended to the request URI.
            return ContentUris.withAppendedId(u, db.insert("t", null, v));
        }
        @Override public String getType(Uri u) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private String a1, a2, b1;

    /** 写一张真实的 PNG（side 为边长）并登记到 MediaStore */
    private static String addImage(String bucket, int added, int side) throws Exception {
        // Seeding the noise with added makes each image repeatable. Noise barely compresses, so an
        // 80x80 image holds about 19,200 bytes of pixel data, while an 8x8 image holds only 192
        // bytes.
        Random r = new Random(added);
        String path = writeImage(added + ".png", side, side, (x, y) -> r.nextInt());
        ContentValues v = new ContentValues();
        v.put(Media.DATA, path);
        v.put(Media.DATE_ADDED, added);
        v.put(Media.SIZE, new File(path).length());
        v.put(Media.BUCKET_DISPLAY_NAME, bucket);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, v);
        return path;
    }

    @Before
    public void setUp() throws Exception {
        // Media.EXTERNAL_CONTENT_URI uses the "media" authority, so registering Store under it
        // routes both the inserts below and the activity's queries to Store.
        Robolectric.setupContentProvider(Store.class, "media");
        a1 = addImage("Camera", 1, 80);
        a2 = addImage("Camera", 2, 80);
        b1 = addImage("Screenshots", 3, 80);
        addImage("Camera", 4, 8); // 不到10KB，不显示
    }

    private static Activity open(String type, int max) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectorActivity.class)
                .putExtra("type", type).putExtra("maxNum", max).putExtra("allList", 0);
        Activity a = Robolectric.buildActivity(PhotoSelectorActivity.class, intent).setup().get();
        // 4 is the take-picture cell plus a1, a2 and b1. The 8x8 image is not listed.
        waitFor(() -> grid(a).getCount() == 4);
        return a;
    }

    private static ListAdapter grid(Activity a) {
        return ((GridView) a.findViewById(R.id.gv_photos_ar)).getAdapter();
    }

    private static PhotoModel photo(Activity a, int pos) {
        return (PhotoModel) grid(a).getItem(pos);
    }

    private static void tap(Activity a, int pos) {
        GridView gv = a.findViewById(R.id.gv_photos_ar);
        // A row view freshly built for pos is clicked on its photo view, so the GridView does not
        // need to be laid out.
        gv.getAdapter().getView(pos, null, gv).findViewById(R.id.iv_photo_lpsi).performClick();
    }

    /** 打开相册列表并选第 pos 个相册 */
    private static ListView album(Activity a, int pos) throws InterruptedException {
        a.findViewById(R.id.tv_album_ar).performClick();
        ListView lv = a.findViewById(R.id.lv_ablum_ar);
        // The three albums are the recent-photos album, Screenshots and Camera, so position 2 is
        // Camera.
        waitFor(() -> lv.getAdapter().getCount() == 3);
        lv.getAdapter().getView(pos, null, lv).performClick();
        return lv;
    }

    @Test
    public void multiSelectAcrossAlbumsUpToMaxThenPreviewAndOk() throws Exception {
        Activity a = open("maxNum", 2);
        TextView number = a.findViewById(R.id.tv_number);
        // 最近照片：拍照格在前，新的在前
        assertEquals("take_picture", photo(a, 0).getOriginalPath());
        assertEquals(b1, photo(a, 1).getOriginalPath());
        assertEquals(a1, photo(a, 3).getOriginalPath());
        // Position 1 in the recent list is b1, the newest image, so selecting it gives 1 of 2.
        tap(a, 1);
        assertEquals("(1/2)", number.getText().toString());

        // 相册列表：最近照片在前，其后按首次出现的顺序；选 Camera 只显示它的图片
        ListView lv = album(a, 2);
        AlbumModel recent = (AlbumModel) lv.getAdapter().getItem(0);
        assertEquals("最近照片 3", recent.getName() + " " + recent.getCount());
        assertEquals("Screenshots", ((AlbumModel) lv.getAdapter().getItem(1)).getName());
        // Camera shows the take-picture cell, then a2 and a1, newest first.
        waitFor(() -> grid(a).getCount() == 3);
        assertEquals(a2, photo(a, 1).getOriginalPath());
        tap(a, 1);
        // With b1 and a2 selected the limit of 2 is reached. Tapping a1 is refused with the toast
        // checked below, and the count stays at (2/2).
        tap(a, 2);
        assertEquals("(2/2)", number.getText().toString());
        assertEquals("最多只能选择2张图片",
                ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText());

        a.findViewById(R.id.tv_preview_ar).performClick();
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(List.of("file://" + b1, "file://" + a2), preview.getStringArrayListExtra("image_urls"));

        // 重新加载的图片是新对象，靠路径相等认出已选，再点取消
        album(a, 0);
        // The wait lasts until the recent list has reloaded and b1, at position 1, shows as
        // checked. Tapping it then deselects it.
        waitFor(() -> grid(a).getCount() == 4 && photo(a, 1).isChecked());
        tap(a, 1);
        assertEquals("(1/2)", number.getText().toString());

        // 已选 1 张时拍照：1+1 未超过上限 2，照片被选中
        a.findViewById(R.id.tv_camera_ar).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        // The camera intent's EXTRA_OUTPUT URI gives the path of the file the shot is written to.
        // An OK result adds that path to the selection.
        String shot = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("(2/2)", number.getText().toString());
        a.findViewById(R.id.btn_right_lh).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result holds a2 and then the camera shot, in that order, and is compared with the
        // PhotoModel instances built here.
        assertEquals(List.of(new PhotoModel(a2), new PhotoModel(shot)), shadowOf(a).getResultIntent().getSerializableExtra("photos"));
    }

    @Test
    public void picModeReturnsTheUrlAndMeInfoOpensTheCropperOnce() throws Exception {
        Activity pic = open("pic", 6);
        // In the recent list, position 2 is a2. "pic" mode finishes the activity and returns the
        // path under "url".
        tap(pic, 2);
        assertTrue(pic.isFinishing());
        assertEquals(a2, shadowOf(pic).getResultIntent().getStringExtra("url"));

        Activity me = open("MeInfo", 6);
        // Position 3 is a1, the oldest image, which is what the cropper receives as localUrl.
        tap(me, 3);
        tap(me, 3); // 一秒内的第二次点击不再打开
        Intent clip = shadowOf(me).getNextStartedActivity();
        assertEquals(ClipPictureActivity.class.getName(), clip.getComponent().getClassName());
        assertEquals(a1, clip.getStringExtra("localUrl"));
        // Null means the second tap started no further activity.
        assertNull(shadowOf(me).getNextStartedActivity());
    }
}
