/*
 * Attaches to an ImageView and takes over its touch events and layout changes. update fits the
 * whole drawable, centred, into the view area inside its padding through the image matrix, and it
 * reruns whenever the view's size changes. Every touch goes to a GestureDetector, which reports
 * confirmed single taps to OnViewTapListener and long presses to the long-click listener.
 */
package jalromex.sanfangyuan.com.chideanbase.photoview.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 让ImageView的图片居中完整显示，单击回调 OnViewTapListener，长按回调长按监听
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    private ImageView mImageView;
    private Matrix mMatrix = new Matrix();
    private GestureDetector mGestureDetector;
    private OnViewTapListener mViewTapListener;
    private View.OnLongClickListener mLongClickListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        // The MATRIX scale type makes the view draw with the matrix set in update.
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        mImageView.setOnTouchListener(this);
        mImageView.addOnLayoutChangeListener(this);
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mViewTapListener != null) {
                    mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mLongClickListener != null) {
                    mLongClickListener.onLongClick(mImageView);
                }
            }
        });
        // Returns early if the view is not laid out yet; onLayoutChange runs it again once a size
        // exists.
        update();
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        mLongClickListener = listener;
    }

    /**
     * 图片变化后调用，按新图片的大小重新居中适配
     */
    public void update() {
        Drawable drawable = mImageView.getDrawable();
        int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        // CENTER scales uniformly to fit inside the area and centres the result. For example, a
        // 1000 by 500 image in a 500 by 800 area scales by 0.5 to 500 by 250 and shifts down by
        // 275.
        mMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        mImageView.setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        // Consumes every event so the detector sees the whole gesture from the first down; the
        // view's own click handling receives none.
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a changed width or height refits; a move without resizing keeps the matrix.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
