/*
 * Shows the image named by the localUrl extra in a ClipImageLayout and clips it when the title's
 * right button is tapped. The clipped bitmap goes into the NativeImageLoader memory cache under
 * the key bitmap. The result Intent carries only localUrl, returned with RESULT_OK. The left
 * button finishes without setting a result.
 */
package jalromex.sanfangyuan.com.chideanbase.photoselector.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jalromex.sanfangyuan.com.chideanbase.R;
import jalromex.sanfangyuan.com.chideanbase.activity.BaseActivity;
import jalromex.sanfangyuan.com.chideanbase.photoselector.view.ClipImageLayout;
import jalromex.sanfangyuan.com.chideanbase.utils.NativeImageLoader;
import jalromex.sanfangyuan.com.chideanbase.utils.PublicUtil;

public class ClipPictureActivity extends BaseActivity {
	private ClipImageLayout mClipImageLayout;
	private String localUrl;
	private String type = "";
	private TextView topView;
	private LinearLayout leftView;
	private LinearLayout rightView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_clippicture);
		// type must be read before initView, because initView uses it to pick the layout mode.
		type = getIntent().getStringExtra("type");
		initView();
		
		// On API 19 and 20 only, the top view is resized to the status bar height. topView must
		// already have been found by initView.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topView.getLayoutParams();
			layoutParams.height = getStatusBarHeight(ClipPictureActivity.this);
			topView.setLayoutParams(layoutParams);
		}
		localUrl = getIntent().getStringExtra("localUrl");
		// When the extra is missing, no image is set in the layout.
		if(localUrl != null) {
			mClipImageLayout.setImageBitmap(PublicUtil.getLoacalBitmap(localUrl));
		}
	}

	private void initView() {
		mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
		// Any type other than MeInfo, including a missing one, turns on setIsResumePhoto.
		if (!"MeInfo".equals(type)) {
			mClipImageLayout.setIsResumePhoto(true);
		}
		leftView = (LinearLayout) findViewById(R.id.titleLeft);
		rightView = (LinearLayout) findViewById(R.id.titleRight_linearlayout);
		topView = (TextView) findViewById(R.id.clip_top_view);
		leftView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		rightView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The caller has to read the clipped image from the cache under this key, because
				// it is not put into the Intent.
				NativeImageLoader.getInstance().addBitmapToMemoryCache("bitmap", mClipImageLayout.clip());
				Intent intent = new Intent();
				intent.putExtra("localUrl", localUrl);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
