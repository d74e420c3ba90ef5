/*
 * Overlays content while a page loads, switching between a loading panel, message panels and retry
 * links by toggling the visibility of inflated child views. Callers drive it with beginRequest,
 * endRequest and the show methods. Each of these is ignored while isComplete is true; endRequest
 * sets it and only setComplete(false) clears it. Retries reach a single RetryListener from three
 * places: the pager itself when isClickAble is set, and the two retry links. The touch overrides
 * keep the parent from intercepting gestures, except a downward vertical drag that starts while
 * the pager is at the top.
 */
package com.velvalor.administrator.news.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jalromex.sanfangyuan.com.chideanbase.view.IOCUtils;
import jalromex.sanfangyuan.com.chideanbase.view.annotation.ViewInject;

import com.velvalor.administrator.news.R;
import com.velvalor.administrator.news.comment.util.CommonUtil;

import pl.droidsonroids.gif.GifImageView;

public class WebViewLoadingPager extends FrameLayout {
    @ViewInject(R.id.exceptionimg)
    private ImageView exceptionimg;
    @ViewInject(R.id.notifyInfo)
    private TextView notifyInfo;
    @ViewInject(R.id.tv_no_data)
    private TextView tvNoData;
    @ViewInject(R.id.gifView)
    private GifImageView gifView;
    /**
     * Gates every begin, end and show method below; endRequest sets it, and only setComplete
     * clears it.
     */
    private boolean isComplete = false;
    /**
     * Arms one retry from a tap anywhere on the pager. The error screens and the no-data retry
     * screen set it, and the tap clears it when it fires.
     */
    private boolean isClickAble = false;
    @ViewInject(R.id.linearLoading)
    private LinearLayout linearLoading;
    @ViewInject(R.id.linearMsg)
    private LinearLayout linearMsg;
    @ViewInject(R.id.tvRetry)
    private TextView tvRetry;
    @ViewInject(R.id.nodata_Retry)
    private TextView nodataRetry;
    private Animation animation;
    private RetryListener retryListener;
    private View view;
    /**
     * Captured at ACTION_DOWN, so the whole gesture is judged by the scroll position at its start.
     */
    boolean isAtTop = true;
    private static final int MODE_IDLE = 0;
    private static final int MODE_HORIZONTAL = 1;
    private static final int MODE_VERTICAL = 2;
    private int scrollMode;
    private float downX, downY;
    /**
     * Pixels a move must exceed on its dominant axis before the gesture is classified.
     */
    private int mTouchSlop = 4;

    public WebViewLoadingPager(Context context) {
        super(context);
        init(context);

    }

    public WebViewLoadingPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }


    public WebViewLoadingPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_progress);
        // In the layout editor only the animation is loaded; nothing is inflated or injected, so
        // the annotated fields stay unset there.
        if (!isInEditMode()) {
            // With a root and attachment, inflate returns that root, so view is this pager. The
            // listener therefore fires for taps anywhere on it that no child consumes.
            view = LayoutInflater.from(context).inflate(R.layout.comment_v_loading, this);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is cleared before the retry, so further taps do nothing until a
                    // screen that sets it is shown again.
                    if (isClickAble) {
                        isClickAble = false;
                        if (retryListener != null) {
                            retryListener.retry();
                        }
                    }
                }
            });
            IOCUtils.inject(this);
            // Both retry links call the listener whether or not isClickAble is set, and leave the
            // flag alone.
            nodataRetry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null) {
                        retryListener.retry();
                    }
                }
            });
            tvRetry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null) {
                        retryListener.retry();
                    }
                }
            });
        }

    }

    /**
     * Tears the pager down: it stops and drops the animation, releases both images through
     * CommonUtil and removes the inflated children.
     */
    public void recycle() {
        animation.cancel();
        animation = null;
        CommonUtil.releaseImageView(exceptionimg);
        CommonUtil.releaseImageView(gifView);
        removeAllViews();
    }

    /**
     * Shows the loading panel with the image and hides every message and retry view;
     * beginRequestNoLogo does the same with the image hidden.
     */
    public void beginRequest() {
        if (!isComplete) {
            exceptionimg.setVisibility(VISIBLE);
            setVisibility(View.VISIBLE);
            linearLoading.setVisibility(View.VISIBLE);
            linearMsg.setVisibility(View.GONE);
            tvRetry.setVisibility(View.GONE);
            tvNoData.setVisibility(View.GONE);
            nodataRetry.setVisibility(GONE);
        }

    }

    public void beginRequestNoLogo() {
        if (!isComplete) {
            exceptionimg.setVisibility(GONE);
            setVisibility(View.VISIBLE);
            linearLoading.setVisibility(View.VISIBLE);
            linearMsg.setVisibility(View.GONE);
            tvRetry.setVisibility(View.GONE);
            tvNoData.setVisibility(View.GONE);
            nodataRetry.setVisibility(GONE);
        }

    }

    /**
     * Hides the whole pager and sets isComplete, so every later begin or show call is skipped
     * until setComplete(false).
     */
    public void endRequest() {
        if (!isComplete) {
            setVisibility(View.GONE);
            isComplete = true;
            linearLoading.setVisibility(View.GONE);
            tvRetry.setVisibility(View.GONE);
            linearMsg.setVisibility(View.VISIBLE);
            setVisibility(View.GONE);
            nodataRetry.setVisibility(GONE);
        }
    }

    /**
     * Shows the error screen with the retry link and a fixed message in notifyInfo, and arms the
     * pager-wide tap retry.
     */
    public void showExceptionInfo() {
        if (!isComplete) {
            setVisibility(View.VISIBLE);
            linearLoading.setVisibility(View.GONE);
            linearMsg.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.VISIBLE);
            notifyInfo.setText("加载异常");
            exceptionimg.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(GONE);
            nodataRetry.setVisibility(GONE);
            isClickAble = true;
        }

    }

    /**
     * An error variant that uses the no-data text and its retry link instead of the message panel,
     * and also arms the tap retry.
     */
    public void showExceptionRetry() {
        if (!isComplete) {
            setVisibility(View.VISIBLE);
            linearLoading.setVisibility(View.GONE);
            linearMsg.setVisibility(View.GONE);
            tvRetry.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
            exceptionimg.setVisibility(View.VISIBLE);
            tvNoData.setText("服务异常，点击重试");
            nodataRetry.setVisibility(VISIBLE);
            isClickAble = true;
        }
    }

    /**
     * This and showExceptionInfo3 show the message panel with their own fixed text but no retry
     * link, and leave isClickAble as it was.
     */
    public void showExceptionInfo2() {
        if (!isComplete) {
            setVisibility(View.VISIBLE);
            linearLoading.setVisibility(View.GONE);
            linearMsg.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.GONE);
            notifyInfo.setText("无访问权限");
            exceptionimg.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(GONE);
            nodataRetry.setVisibility(GONE);
        }

    }

    public void showExceptionInfo3() {
        if (!isComplete) {
            setVisibility(View.VISIBLE);
            linearLoading.setVisibility(View.GONE);
            linearMsg.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.GONE);
            notifyInfo.setText("已不存在");
            exceptionimg.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(GONE);
            nodataRetry.setVisibility(GONE);
        }
    }

    public void setComplete(boolean isComplete) {
        this.isComplete = isComplete;
    }

    public boolean isComplete() {
        return isComplete;
    }

    /**
     * Sets no text, so tvNoData shows whatever it last held, from the layout or an earlier call.
     */
    public void showEnptyInfo() {
        if (!isComplete) {
            setVisibility(View.VISIBLE);
            linearLoading.setVisibility(View.GONE);
            linearMsg.setVisibility(View.GONE);
            tvRetry.setVisibility(View.GONE);
            tvNoData.setVisibility(VISIBLE);
            nodataRetry.setVisibility(GONE);
            exceptionimg.setVisibility(View.VISIBLE);
        }

    }

    public void showEnptyInfo2() {
        if (!isComplete) {
            setVisibility(View.VISIBLE);
            linearLoading.setVisibility(View.GONE);
            linearMsg.setVisibility(View.GONE);
            tvRetry.setVisibility(View.GONE);
            tvNoData.setVisibility(VISIBLE);
            exceptionimg.setVisibility(View.VISIBLE);
            tvNoData.setText("无数据点击重试");
            nodataRetry.setVisibility(VISIBLE);
            isClickAble = true;
        }
    }

    /**
     * Puts msg into both text views, shows both and hides the image. isClickAble and the no-data
     * retry link keep their previous state.
     */
    public void showEnptyInfo(String msg) {
        if (!isComplete) {
            setVisibility(View.VISIBLE);
            linearLoading.setVisibility(View.GONE);
            linearMsg.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.GONE);
            tvNoData.setVisibility(VISIBLE);
            notifyInfo.setText(msg);
            tvNoData.setText(msg);
            exceptionimg.setVisibility(View.GONE);
        }

    }

    /**
     * Like showEnptyInfo() but with the caller's text; the no-data retry link keeps its previous
     * visibility.
     */
    public void showEnptyUserInfo(String errorMsg) {
        if (!isComplete) {
            setVisibility(View.VISIBLE);
            linearLoading.setVisibility(View.GONE);
            linearMsg.setVisibility(View.GONE);
            tvRetry.setVisibility(View.GONE);
            tvNoData.setVisibility(VISIBLE);
            exceptionimg.setVisibility(View.VISIBLE);
            tvNoData.setText(errorMsg);
        }

    }

    public boolean isClickAble() {
        return isClickAble;
    }

    public void setClickAble(boolean isClickAble) {
        this.isClickAble = isClickAble;
    }

    public void setRetryListener(RetryListener l) {
        retryListener = l;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Example: a down at (100, 200) and then a move to (103, 210) give distances 3 and 10.
        // Since 10 exceeds both 3 and the slop of 4, the mode becomes vertical. The finger moved
        // down and the pager was at the top, so the parent may intercept again. Ties, or moves
        // within the slop, leave the mode idle.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
            downY = ev.getRawY();
            isAtTop = isAtTop();
            scrollMode = MODE_IDLE;
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && scrollMode == MODE_IDLE) {
            final float xDistance = Math.abs(downX - ev.getRawX());
            final float yDistance = Math.abs(downY - ev.getRawY());
            if (xDistance > yDistance && xDistance > mTouchSlop) {
                scrollMode = MODE_HORIZONTAL;
            } else if (yDistance > xDistance && yDistance > mTouchSlop) {
                scrollMode = MODE_VERTICAL;
                if (downY < ev.getRawY() && isAtTop) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        // Returns the default result, so this override only adjusts the parent's interception and
        // never claims events itself.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Repeats the intercept logic for events that reach this view directly, for example when
        // no child consumes the down event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
            isAtTop = isAtTop();
            scrollMode = MODE_IDLE;
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && scrollMode == MODE_IDLE) {
            final float xDistance = Math.abs(downX - event.getRawX());
            final float yDistance = Math.abs(downY - event.getRawY());
            if (xDistance > yDistance && xDistance > mTouchSlop) {
                scrollMode = MODE_HORIZONTAL;
            } else if (yDistance > xDistance && yDistance > mTouchSlop) {
                scrollMode = MODE_VERTICAL;
                if (downY < event.getRawY() && isAtTop) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public boolean isAtTop() {
        // Uses this view's own scroll offset, which stays 0 unless the FrameLayout itself is
        // scrolled.
        return this.getScrollY() == 0;
    }


    /**
     * Implemented by the host to reload; the pager tap and both retry links call it.
     */
    public interface RetryListener {
        void retry();
    }
}
