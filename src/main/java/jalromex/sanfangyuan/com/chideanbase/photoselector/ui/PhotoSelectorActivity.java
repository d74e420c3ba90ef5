/*
 * Runs the image picker: a grid of photos from the recent list or one album, a slide-up album
 * list, a camera shortcut, and preview and confirm actions. Queries go through PhotoSelectorDomain
 * and return through reccentListener and albumListener, which feed PhotoSelectorAdapter and
 * AlbumAdapter. Picked photos live in the static selected list, which onCreate clears and
 * AlbumController reads to mark grid entries. A camera shot is added to selected and scanned into
 * the MediaStore, and finishScanner then reloads both lists. For type MeInfo, the shot goes on to
 * ClipPictureActivity and its result is passed back to this activity's caller.
 */
package jalromex.sanfangyuan.com.chideanbase.photoselector.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jalromex.sanfangyuan.com.chideanbase.R;
import jalromex.sanfangyuan.com.chideanbase.activity.BaseActivity;
import jalromex.sanfangyuan.com.chideanbase.photoselector.domain.PhotoSelectorDomain;
import jalromex.sanfangyuan.com.chideanbase.photoselector.model.AlbumModel;
import jalromex.sanfangyuan.com.chideanbase.photoselector.model.PhotoModel;
import jalromex.sanfangyuan.com.chideanbase.photoselector.util.AnimationUtil;
import jalromex.sanfangyuan.com.chideanbase.photoselector.util.MediaScanner;
import jalromex.sanfangyuan.com.chideanbase.photoview.ImagePagerActivity;
import jalromex.sanfangyuan.com.chideanbase.service.DataHelpService;
import jalromex.sanfangyuan.com.chideanbase.utils.GlobalConstants;
import jalromex.sanfangyuan.com.chideanbase.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PhotoSelectorActivity extends BaseActivity implements View.OnClickListener, MediaScanner.IScannerFinishCallback{
	
	private TextView topView;
	
	private static final int REQUEST_CLIPPICTRUE = 2;
	
	/**
	 * This is the upper limit on selected images. It is replaced by the maxNum extra when that
	 * extra is present.
	 */
	protected int maxImage = GlobalConstants.MAX_UPLOAD_NUM;
	
	private static final int REQUEST_CAMERA = 1;
	private String reccentPhoto = null;
	private PhotoSelectorAdapter photoAdapter;
	private AlbumAdapter albumAdapter;
	public TextView tvAlbum, tvPreview, tvNumber;
	private GridView gvPhotos;
	private RelativeLayout layoutAlbum;
	private ListView lvAblum;
	private TextView btnOk,tvCamera;
	private LinearLayout layoutBack;
	public PhotoSelectorDomain photoSelectorDomain;
	/**
	 * The list is static, so it outlives one activity instance and is shared with
	 * AlbumController.getPhotos. onCreate clears it at the start of each session.
	 */
	public static List<PhotoModel> selected = new ArrayList<PhotoModel>();
    /**
     * The value comes from the allList extra, is -1 when that extra is absent, and is passed to
     * PhotoSelectorAdapter.
     */
    public int selectedCount;
    public String type = "";
    
    /** 用来存储相机拍照后的原图，原图要存放在SD卡中的DCIM中
     */
    private String mCurrentImage = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoselector);
		// This must run before the status bar fix and the listener setup, which use the views it
		// looks up.
		findLayout();
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topView.getLayoutParams();
			layoutParams.height = getStatusBarHeight(PhotoSelectorActivity.this);
			topView.setLayoutParams(layoutParams);
		}
		reccentPhoto = getResources().getString(R.string.recent_photos);
		selected.clear();
		photoSelectorDomain = new PhotoSelectorDomain(getApplicationContext());
		
		btnOk.setOnClickListener(this);
		tvNumber.setOnClickListener(this);
		tvAlbum.setOnClickListener(this);
		tvPreview.setOnClickListener(this);
		tvCamera.setOnClickListener(this);
		layoutBack.setOnClickListener(this);
		
		// Without extras, maxImage keeps its default, type stays empty, selectedCount stays 0, and
		// the counter keeps the text written in findLayout.
		if (getIntent().getExtras() != null) { //获取最大可选择图片
			if (getIntent().hasExtra("maxNum")) {
				maxImage = getIntent().getIntExtra("maxNum", 1);
			}
			type = getIntent().getStringExtra("type");
			selectedCount = getIntent().getIntExtra("allList", -1);
			tvNumber.setText("(" + selectedCount + "/" + maxImage + ")");
		}
		
		// These three types hide and disable confirm, counter and preview, so finishOk and priview
		// cannot be reached through those views.
		if ("MeInfo".equals(type) || "pic".equals(type) || "Advice".equals(type)) {
			btnOk.setVisibility(View.INVISIBLE);
			tvNumber.setVisibility(View.INVISIBLE);
			tvPreview.setVisibility(View.INVISIBLE);
			btnOk.setClickable(false);
			tvNumber.setClickable(false);
			tvPreview.setClickable(false);
		}
		
		photoAdapter = new PhotoSelectorAdapter(this, selectedCount, type);
		gvPhotos.setAdapter(photoAdapter);
		
		// The album list starts empty and is filled when albumListener receives the query result.
		albumAdapter = new AlbumAdapter(this, new ArrayList<AlbumModel>(), tvAlbum);
		lvAblum.setAdapter(albumAdapter);
		
		photoSelectorDomain.getReccent(reccentListener); //显示最近的一些相片
		photoSelectorDomain.updateAlbum(albumListener); //相册分类
	}
	
	private void findLayout() {
		gvPhotos = (GridView) findViewById(R.id.gv_photos_ar);
		lvAblum = (ListView) findViewById(R.id.lv_ablum_ar);
		btnOk = (TextView) findViewById(R.id.btn_right_lh);
		tvAlbum = (TextView) findViewById(R.id.tv_album_ar);
		tvPreview = (TextView) findViewById(R.id.tv_preview_ar);
		tvNumber = (TextView) findViewById(R.id.tv_number);
		// This text uses the default maxImage because extras are read only after this runs.
		// onCreate overwrites it when extras exist.
		tvNumber.setText("(0/" + maxImage + ")");
		tvCamera = (TextView) findViewById(R.id.tv_camera_ar);
		layoutAlbum = (RelativeLayout) findViewById(R.id.layout_album_ar);
		layoutBack = (LinearLayout) findViewById(R.id.bv_back_lh);
		topView = (TextView) findViewById(R.id.photo_top_view);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		DataHelpService.getRbsHelpService().setNewGroup(DataHelpService.getRbsHelpService().isNewGroup());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The confirm button and the counter both finish with the current selection.
		if (v.getId() == R.id.btn_right_lh || v.getId() == R.id.tv_number) {
			finishOk();
		} else if (v.getId() == R.id.tv_album_ar) {
			album();
		} else if (v.getId() == R.id.tv_preview_ar) {
			priview();
		} else if (v.getId() == R.id.tv_camera_ar) {
			openCamera();
		} else if (v.getId() == R.id.bv_back_lh) {
			// Leaving through the back button clears the new-group flag that an accepted camera
			// shot sets.
			DataHelpService.getRbsHelpService().setNewGroup(false);
			finish();
		}
	}
	
	/**
     * 生成照片的文件名
     */
	@SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is a literal, followed by the date and the time to the second, then .jpg
        // is appended. Two shots taken in the same second get the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }
    
    /**
     * 判断照相机是否可以正常使用
     */
    private boolean isCameraCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            // Opening the camera serves as a probe: any exception marks it as unavailable.
            mCamera = Camera.open();
        } catch (Exception e) {
            isCanUse = false;
        }
        
        if(isCanUse && mCamera != null) {
            // The camera is released at once so the capture app started by openCamera can open it.
            mCamera.release();
        }
        return isCanUse;
    }

	public void openCamera() {
		boolean isCanUse = isCameraCanUse();
		if (!isCanUse) {
			ToastUtils.showToast(R.string.str_captureactivity_initcamera_failed2);
		}else {
			if (layoutAlbum.getVisibility() == View.VISIBLE) {
				hideAlbum();
			}
			File photoDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
			File mCurrentPhotoFile = new File(photoDir, getPhotoFileName()); // 照相后的原图
			// The path is kept in a field because onActivityResult builds the new model from this
			// field and does not read the returned Intent.
			mCurrentImage = mCurrentPhotoFile.getAbsolutePath();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE,null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, REQUEST_CAMERA);
		}
	}
	
	public void openClipPicture(String localUrl) {
		Intent intent = new Intent(context, ClipPictureActivity.class);
		intent.putExtra("localUrl", localUrl);
		intent.putExtra("type", type);
		startActivityForResult(intent, REQUEST_CLIPPICTRUE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) { //相机拍摄的图片
			PhotoModel pModel = new PhotoModel(mCurrentImage);
			// Counts paths held by DataHelpService, the current selection and the new shot.
			// Example: max 6, 2 held, 3 selected gives 2+3+1 = 6, which is accepted. A shot is
			// rejected only when the total would pass maxImage.
			int count = DataHelpService.getRbsHelpService().getSelectWordPath().size() + selected.size() + 1;
			if (count > maxImage) {
				ToastUtils.showToast(String.format(getString(R.string.max_img_limit_reached), maxImage));
				pModel.setChecked(false);
			} else {
				// contains relies on PhotoModel equality, so an equal model already in the list is
				// not added again.
				if (!selected.contains(pModel)) {
					selected.add(pModel);
				}
				pModel.setChecked(true);
				photoAdapter.addCount(1);
				tvNumber.setText("(" + selected.size() + "/" + maxImage + ")");
				tvPreview.setEnabled(true);
				DataHelpService.getRbsHelpService().setNewGroup(true);
			}
			// The file is scanned even when the limit was reached, so the MediaStore indexes it
			// either way. finishScanner then reloads both lists so the shot appears in the grid.
			MediaScanner scan = new MediaScanner(getApplicationContext());
			scan.setScannerFinishCallback(this);
			scan.scanFile(mCurrentImage, null);
			// For MeInfo the shot goes straight to the clipper, and the final result comes from
			// the clip branch below.
			if("MeInfo".equals(type)) {
				openClipPicture(mCurrentImage);
			}
		}
		
		// Forwards the clip result to this activity's caller and finishes. The bitmap extra is
		// copied from data unchanged, and localUrl names the clipped source file.
		if (requestCode == REQUEST_CLIPPICTRUE && resultCode == RESULT_OK) {
			Intent intent = new Intent();
			intent.putExtra("bitmap", data.getByteArrayExtra("bitmap"));
			intent.putExtra("localUrl", data.getStringExtra("localUrl"));
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	private void finishOk() {
		// An empty selection ends with RESULT_CANCELED and no data; otherwise the list is put
		// under photos. The cast holds because selected is created as an ArrayList and is only
		// cleared, never replaced.
		if (selected.isEmpty()) {
			setResult(RESULT_CANCELED);
		} else {
			Intent data = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("photos", (ArrayList<PhotoModel>) selected);
			data.putExtras(bundle);
			setResult(RESULT_OK, data);
		}
		finish();
	}
	
	private void priview() {  //当选图像预览
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, 0);
		ArrayList<String> photoList = new ArrayList<String>();
		for(PhotoModel photo : selected) {
			photoList.add("file://" + photo.getOriginalPath());
		}
		intent.putStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, photoList);
		context.startActivity(intent);
	}
	
	private void album() {
		// The panel is shown only when it is GONE; any other visibility hides it.
		if (layoutAlbum.getVisibility() == View.GONE) {
			popAlbum();
		} else {
			hideAlbum();
		}
	}

	private void popAlbum() {
		// The panel is made visible before the slide-up animation starts so the animation can be
		// seen.
		layoutAlbum.setVisibility(View.VISIBLE);
		AnimationUtil animationUtil = new AnimationUtil(getApplicationContext(), R.anim.translate_up_current);
		animationUtil.setLinearInterpolator();
		animationUtil.startAnimation(layoutAlbum);
	}

	public void hideAlbum() {
		AnimationUtil animationUtil = new AnimationUtil(getApplicationContext(), R.anim.translate_down);
		animationUtil.setLinearInterpolator();
		animationUtil.startAnimation(layoutAlbum);
		layoutAlbum.setVisibility(View.GONE);
	}
	
	public void onBackPressed() {
		// Back first closes an open album panel. Only when the panel is closed does it leave,
		// clearing the new-group flag as the back button does.
		if (layoutAlbum.getVisibility() == View.VISIBLE) { //图片文件夹
			hideAlbum();
		} else {
			DataHelpService.getRbsHelpService().setNewGroup(false);
			finish();
		}
	}
	
	public void setRefreshScreen(String tempName) {
		// tempName is compared with the same string resource AlbumController uses for its recent
		// entry. Tapping that entry therefore reloads the recent list instead of querying a bucket
		// of that name, and both paths deliver into reccentListener.
		if (tempName.equals(reccentPhoto)) {
			photoSelectorDomain.getReccent(reccentListener);
		} else {
			photoSelectorDomain.getAlbum(tempName, reccentListener);
		}
	}
	
	public interface OnLocalAlbumListener { //查询数据库相册的回调
		public void onAlbumLoaded(List<AlbumModel> albums);
	}

	public interface OnLocalReccentListener { //最近图片的回调
		public void onPhotoLoaded(List<PhotoModel> photos);
	}
	
	private OnLocalAlbumListener albumListener = new OnLocalAlbumListener() {
		public void onAlbumLoaded(final List<AlbumModel> albums) {
			albumAdapter.update(albums);
		}
	};
	
	public OnLocalReccentListener reccentListener = new OnLocalReccentListener() {
		public void onPhotoLoaded(List<PhotoModel> photos) {
			// A placeholder whose path is take_picture is put at index 0, ahead of the real
			// photos. The list passed in is changed in place.
			final PhotoModel photoModel = new PhotoModel();
			photoModel.setOriginalPath("take_picture");
			photos.add(0, photoModel);
			// Loaded models that equal an entry of selected are marked checked, in addition to the
			// path match done in AlbumController.
			for (PhotoModel model : photos) {
				if (selected.contains(model)) {
					model.setChecked(true);
				}
			}
			photoAdapter.update(photos);
			// The grid scrolls back to the top after every reload, including album switches.
			gvPhotos.smoothScrollToPosition(0);
		}
	};
	
	@Override
	public void finishScanner() {
		// The work is posted to the UI thread because the view updates must run there, whichever
		// thread calls back. The title resets to the recent name because the recent list is what
		// gets reloaded.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tvAlbum.setText(reccentPhoto);
				photoSelectorDomain.getReccent(reccentListener);
				photoSelectorDomain.updateAlbum(albumListener);
			}
		});
	}
	
}
