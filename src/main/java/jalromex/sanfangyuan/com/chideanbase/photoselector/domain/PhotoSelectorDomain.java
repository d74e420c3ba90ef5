/*
 * Runs each AlbumController query on a new background thread and posts the result to the main
 * looper, so listeners are called on the UI thread. The three methods are independent: each call
 * starts its own thread. When several calls run at once, results arrive in whatever order their
 * queries finish.
 */
package jalromex.sanfangyuan.com.chideanbase.photoselector.domain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import jalromex.sanfangyuan.com.chideanbase.photoselector.controller.AlbumController;
import jalromex.sanfangyuan.com.chideanbase.photoselector.model.AlbumModel;
import jalromex.sanfangyuan.com.chideanbase.photoselector.model.PhotoModel;
import jalromex.sanfangyuan.com.chideanbase.photoselector.ui.PhotoSelectorActivity.OnLocalAlbumListener;
import jalromex.sanfangyuan.com.chideanbase.photoselector.ui.PhotoSelectorActivity.OnLocalReccentListener;

import java.util.List;

/**
 * 在子线程里查询相册数据库，再回到主线程把结果交给监听
 */
public class PhotoSelectorDomain {

	private AlbumController albumController;
	/**
	 * Bound to the main looper, so posted callbacks run on the UI thread whichever thread posts
	 * them.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public PhotoSelectorDomain(Context context) {
		albumController = new AlbumController(context);
	}

	/** 最近的图片 */
	public void getReccent(final OnLocalReccentListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Queried off the UI thread; the result is final so the posted runnable can
				// capture it.
				final List<PhotoModel> photos = albumController.getCurrent();
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onPhotoLoaded(photos);
					}
				});
			}
		}).start();
	}

	/** 相册列表 */
	public void updateAlbum(final OnLocalAlbumListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<AlbumModel> albums = albumController.getAlbums();
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onAlbumLoaded(albums);
					}
				});
			}
		}).start();
	}

	/** 某个相册里的图片 */
	public void getAlbum(final String name, final OnLocalReccentListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The album name is captured by the worker thread, which is why the parameter is
				// final.
				final List<PhotoModel> photos = albumController.getAlbum(name);
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onPhotoLoaded(photos);
					}
				});
			}
		}).start();
	}
}
