/*
 * Stacks a zoomable image view under a ClipImageBorderView mask, both filling the layout, and
 * hands the same crop size to both so clip() cuts the region the mask shows. Sizes derive from the
 * screen's shorter side at construction, and setIsResumePhoto switches the mask to a rectangle.
 */
package jalromex.sanfangyuan.com.chideanbase.photoselector.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

public class ClipImageLayout extends RelativeLayout{
	private ClipZoomImageView mZoomImageView;
	private ClipImageBorderView mClipImageView;
	private int mRadius = 100;
	private int heightRadius = 100;
	/**
	 * The context must be an Activity, as it is cast to read the screen size.
	 */
	public ClipImageLayout(Context context, AttributeSet attrs){
		super(context, attrs);
		// 获取屏幕尺寸
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int sWidth = dm.widthPixels;
		int sHeight = dm.heightPixels;
		/**
		 * 以屏幕宽高中较小值计算截图区域的半径
		 */
		mRadius = (int) (Math.min(sWidth, sHeight)* 0.3);
		// Example: on a 1080x1920 screen the shorter side is 1080, giving mRadius 324 and
		// heightRadius 432.
		heightRadius = (int) (Math.min(sWidth, sHeight)* 0.4);
		init();
	}
	private void init(){
		mZoomImageView = new ClipZoomImageView(getContext());
		mClipImageView = new ClipImageBorderView(getContext());

		android.view.ViewGroup.LayoutParams lp = new LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		// Added first, so the mask, added second, draws on top of the image.
		this.addView(mZoomImageView, lp);
		this.addView(mClipImageView, lp);
		// 将半径设置下去，因为mZoomImageView和mClipImageView已经初始化完毕
		mZoomImageView.setRadius(mRadius);
		mClipImageView.setRadius(mRadius);
	}

	public void setImageUri(Uri uri){
		mZoomImageView.setImageURI(uri);
	}

	public void setImageBitmap(Bitmap bitmap){
		mZoomImageView.setImageBitmap(bitmap);
	}
	public void setImageResource(int id){
		mZoomImageView.setImageResource(id);
	}
	public void setRadius(int radius){
		// Handed on to both child views, so the crop and its frame take the new size.
		this.mRadius = radius;
		mZoomImageView.setRadius(mRadius);
		mClipImageView.setRadius(mRadius);
	}

	/**
	 * 裁切图片
	 */
	public Bitmap clip(){

		return mZoomImageView.clip();
	}

	public void setIsResumePhoto(boolean isResumePhoto) {
		mClipImageView.setHeightRadius(heightRadius,isResumePhoto);
		// The zoom view gets the height only in rectangle mode; turning the mode off changes the
		// mask alone.
		if (isResumePhoto) {
			mZoomImageView.setHeightRadius(heightRadius);
		}
	}
}
