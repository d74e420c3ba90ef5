/*
 * Image view that draws its drawable through one matrix, kept so the image always covers a crop
 * frame centred in the view. fitFrame resets the matrix to the smallest scale that covers the
 * frame and centres the image; it runs whenever the drawable, the view size or the frame size
 * changes. Pinch scaling and dragging then add to the matrix, and checkBorder pulls the image back
 * so no frame edge is left uncovered. clip draws the view into a bitmap and cuts out the frame.
 */
package jalromex.sanfangyuan.com.chideanbase.photoselector.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 裁剪框下的图片：单指拖动、双指缩放，图片始终盖满裁剪框；clip() 返回框内的部分
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {
	/**
	 * Upper zoom limit, as a multiple of initScale.
	 */
	private static final float MAX_SCALE_TIMES = 4.0f;

	private int mRadius = 100;// 裁剪框宽度的一半
	private int heightRadius;// 裁剪框高度的一半，0 时与宽度相同
	private final Matrix mScaleMatrix = new Matrix();
	private final float[] matrixValues = new float[9];
	private ScaleGestureDetector mScaleGestureDetector;
	/** 刚好盖满裁剪框的缩放比例，也是最小比例 */
	private float initScale = 1.0f;
	private float mLastX, mLastY;
	private int lastPointerCount;

	public ClipZoomImageView(Context context) {
		this(context, null);
	}

	public ClipZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		mScaleGestureDetector = new ScaleGestureDetector(context, this);
	}

	/**
	 * 设置裁剪框宽度的一半，单位px
	 */
	public void setRadius(int radius) {
		this.mRadius = radius;
		fitFrame();
	}

	/**
	 * 设置矩形裁剪框高度的一半，单位px
	 */
	public void setHeightRadius(int heightRadius) {
		this.heightRadius = heightRadius;
		fitFrame();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitFrame();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		fitFrame();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		fitFrame();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitFrame();
	}

	/**
	 * A zero height radius means a square frame with side 2 * mRadius.
	 */
	private int getFrameHeightRadius() {
		return heightRadius > 0 ? heightRadius : mRadius;
	}

	/** 裁剪框在本View中的位置 */
	private RectF getFrameRect() {
		int hr = getFrameHeightRadius();
		// Example: a 720 by 1280 view with mRadius 100 and no height radius gives left 260, top
		// 540, right 460, bottom 740.
		return new RectF(getWidth() / 2 - mRadius, getHeight() / 2 - hr,
				getWidth() / 2 + mRadius, getHeight() / 2 + hr);
	}

	/** 图片当前在本View中的位置 */
	private RectF getMatrixRectF() {
		RectF rect = new RectF();
		Drawable d = getDrawable();
		if (d != null) {
			rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			// Maps the drawable's own bounds through the matrix; with no drawable the rect stays
			// empty.
			mScaleMatrix.mapRect(rect);
		}
		return rect;
	}

	private float getScale() {
		mScaleMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	/**
	 * 把图片缩放到刚好盖满裁剪框，并居中
	 */
	private void fitFrame() {
		Drawable d = getDrawable();
		// The size is 0 before layout, so the fit is applied later from onSizeChanged.
		if (d == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		// Takes the larger ratio so both sides cover the frame. For example, a 400 by 300 image
		// with a 200 by 200 frame gives max(0.5, 0.667) = 0.667, making the image about 267 by
		// 200.
		initScale = Math.max(2f * mRadius / dw, 2f * getFrameHeightRadius() / dh);
		mScaleMatrix.reset();
		// The image is centred first, so scaling about the view centre keeps it centred.
		mScaleMatrix.postTranslate((getWidth() - dw) / 2f, (getHeight() - dh) / 2f);
		mScaleMatrix.postScale(initScale, initScale, getWidth() / 2f, getHeight() / 2f);
		setImageMatrix(mScaleMatrix);
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (getDrawable() == null) {
			return true;
		}
		float scale = getScale();
		float scaleFactor = detector.getScaleFactor();
		// 缩放限制在 initScale 到 initScale * MAX_SCALE_TIMES 之间
		if (scale * scaleFactor < initScale) {
			// Example: scale 0.667 with factor 0.5 would give 0.333, so the factor becomes 1 and
			// the image stays at initScale.
			scaleFactor = initScale / scale;
		} else if (scale * scaleFactor > initScale * MAX_SCALE_TIMES) {
			scaleFactor = initScale * MAX_SCALE_TIMES / scale;
		}
		mScaleMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
		checkBorder();
		setImageMatrix(mScaleMatrix);
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleGestureDetector.onTouchEvent(event);
		// 多个手指时取中心点拖动
		float x = 0, y = 0;
		int pointerCount = event.getPointerCount();
		for (int i = 0; i < pointerCount; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		x = x / pointerCount;
		y = y / pointerCount;
		// The centroid jumps when a finger goes down or up, so the last point is reset here to
		// avoid a sudden move.
		if (pointerCount != lastPointerCount) {
			mLastX = x;
			mLastY = y;
		}
		lastPointerCount = pointerCount;

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				if (getDrawable() != null) {
					mScaleMatrix.postTranslate(x - mLastX, y - mLastY);
					checkBorder();
					setImageMatrix(mScaleMatrix);
				}
				mLastX = x;
				mLastY = y;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				lastPointerCount = 0;
				break;
		}
		return true;
	}

	/**
	 * 移动或缩放后让图片仍盖满裁剪框
	 */
	private void checkBorder() {
		RectF rect = getMatrixRectF();
		RectF frame = getFrameRect();
		float deltaX = 0, deltaY = 0;
		// Scale never drops below initScale, so the image is at least as big as the frame, and
		// closing a gap on one side cannot open one on the other.
		if (rect.left > frame.left) {
			deltaX = frame.left - rect.left;
		} else if (rect.right < frame.right) {
			deltaX = frame.right - rect.right;
		}
		if (rect.top > frame.top) {
			deltaY = frame.top - rect.top;
		} else if (rect.bottom < frame.bottom) {
			deltaY = frame.bottom - rect.bottom;
		}
		mScaleMatrix.postTranslate(deltaX, deltaY);
	}

	/**
	 * 裁切图片：返回裁剪框内的部分
	 */
	public Bitmap clip() {
		// Renders the view as it appears into a bitmap of its size, then cuts out the frame
		// rectangle.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		draw(canvas);
		RectF frame = getFrameRect();
		return Bitmap.createBitmap(bitmap, (int) frame.left, (int) frame.top,
				(int) frame.width(), (int) frame.height());
	}
}
