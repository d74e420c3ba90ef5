/*
 * Reads image rows from the external MediaStore and turns them into PhotoModel lists and
 * AlbumModel groups for the photo picker. getCurrent and getAlbum query with different filters and
 * both pass the cursor to getPhotos. getPhotos walks the cursor from the last row to the first,
 * drops small files, marks entries already in PhotoSelectorActivity.selected and closes the
 * cursor. getAlbums makes one backward pass that fills a leading recent-photos entry and one entry
 * per bucket name.
 */
package jalromex.sanfangyuan.com.chideanbase.photoselector.controller;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import jalromex.sanfangyuan.com.chideanbase.R;
import jalromex.sanfangyuan.com.chideanbase.photoselector.model.AlbumModel;
import jalromex.sanfangyuan.com.chideanbase.photoselector.model.PhotoModel;
import jalromex.sanfangyuan.com.chideanbase.photoselector.ui.PhotoSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumController {

	private Context mContext;
	
	private ContentResolver resolver;

	public AlbumController(Context context) {
		resolver = context.getContentResolver();
		mContext = context;
	}

	/**
	 * Rows are sorted by DATE_ADDED ascending, so the backward walk in getPhotos yields the newest
	 * image first.
	 */
	public List<PhotoModel> getCurrent() {
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
																	 new String[] { MediaStore.Images.Media.DATA,
																	 							 MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.SIZE },
																	 null,
																	 null,
																	 MediaStore.Images.Media.DATE_ADDED);
		return getPhotos(cursor);
	}

	public List<AlbumModel> getAlbums() {
		List<AlbumModel> albums = new ArrayList<AlbumModel>();
		Map<String, AlbumModel> map = new HashMap<String, AlbumModel>();
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
																	 new String[] { MediaStore.Images.Media.DATA,
																	 							 MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
																	 							 MediaStore.Images.Media.SIZE },
																	 null,
																	 null,
																	 null);
		// moveToNext only tests that at least one row exists, and the walk then starts from the
		// last row. A null or empty cursor returns an empty list.
		if (cursor != null && cursor.moveToNext()) {
			cursor.moveToLast();
			String name = mContext.getResources().getString(R.string.recent_photos);
			// The recent-photos entry starts at count 0 and takes the last row's path as its
			// cover. The loop raises its count once for every kept row.
			AlbumModel current = new AlbumModel(name, 0,
																				 cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)),
																				 true);
			albums.add(current);
			do { //根据文件夹分类
				int size = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
				// Files under 10240 bytes are dropped, so a file of exactly 10240 bytes is kept
				// here but not in getPhotos. In a do-while, continue still runs moveToPrevious, so
				// a skipped row does not stall the loop.
				if (size < 10240) //小于10kb不显示
					continue;
					
				current.increaseCount();
				
				name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
				// The first kept row seen for a bucket name creates its entry with count 1 and
				// that row's path as cover. Later rows in the same bucket only raise the count, so
				// albums lists buckets in the order they first appear during the backward walk.
				if (map.keySet().contains(name))
					map.get(name).increaseCount();
				else {
					AlbumModel album = new AlbumModel(name, 1,
																						cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
					map.put(name, album);
					albums.add(album);
				}
			} while (cursor.moveToPrevious());
		}else {
			albums = new ArrayList<AlbumModel>();
		}
		if (cursor != null) {
			cursor.close();
		}
		return albums;
	}

	public List<PhotoModel> getAlbum(String name) {
		// Only rows whose bucket name equals name are selected, with name passed as a bound
		// argument. They are sorted by DATE_ADDED as in getCurrent.
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
																	 new String[] { MediaStore.Images.Media.BUCKET_DISPLAY_NAME, 
																	 							 MediaStore.Images.Media.DATA,
																	 							 MediaStore.Images.Media.DATE_ADDED,
																	 							 MediaStore.Images.Media.SIZE},
																 	 MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?",
																 	 new String[] { name },
																 	 MediaStore.Images.Media.DATE_ADDED);
		return getPhotos(cursor);
	}
	
	/**
	 * photomodel is set checked when any entry in list has an equal original path. This method
	 * never clears the flag, and a null or empty list leaves the model unchanged.
	 */
	public void initSelectedPhotoModel(List<PhotoModel> list, PhotoModel photomodel) {
		if (list != null && list.size() >= 1) {
			int count = list.size();
			for (int i = 0; i < count; i++) {
				if (list.get(i).getOriginalPath().equals(photomodel.getOriginalPath())) {
					photomodel.setChecked(true);
				}
			}
		}
	}
	
	/**
	 * Always returns a new list, empty for a null or row-less cursor, and closes the cursor. Keeps
	 * only images strictly larger than 10240 bytes.
	 */
	private List<PhotoModel> getPhotos(Cursor cursor) {
		List<PhotoModel> photos; 
		if (cursor != null && cursor.moveToNext()) {
			photos = new ArrayList<PhotoModel>();
			cursor.moveToLast();
			do {
				long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
				if (size > 10240) {
					PhotoModel photoModel = new PhotoModel();
					photoModel.setOriginalPath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
					// This reads the static selection of PhotoSelectorActivity, so a photo picked
					// earlier shows as checked again after every reload.
					initSelectedPhotoModel(PhotoSelectorActivity.selected, photoModel);
					photos.add(photoModel);
				}
			} while (cursor.moveToPrevious());
		}else {
			photos = new ArrayList<PhotoModel>();
		}
		if (cursor != null) {
			cursor.close();
		}
		return photos;
	}
}
