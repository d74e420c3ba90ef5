/*
 * A full-screen overlay that switches among a loading state, several error and empty-data
 * messages, and hidden, by toggling the visibility of views in an inflated layout. Callers call a
 * begin method when a request starts, then endRequest on success or one of the show methods on
 * failure. Every begin, end and show method is skipped once isComplete is true, which endRequest
 * sets and only setComplete clears. Retry reaches the single RetryListener in two ways: the two
 * retry links fire on every tap, while a tap anywhere on the pager fires only while isClickAble is
 * armed, and then disarms it.
 */
package com.velvalor.administrator.news.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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

public class LoadingPager extends FrameLayout {

    @ViewInject(R.id.linearLoading)
    private LinearLayout linearLoading;
    @ViewInject(R.id.linearMsg)
    private LinearLayout linearMsg;
    @ViewInject(R.id.notifyInfo)
    private TextView notifyInfo;
    @ViewInject(R.id.tvRetry)
    private TextView tvRetry;
    @ViewInject(R.id.nodata_Retry)
    private TextView nodataRetry;
    @ViewInject(R.id.tv_no_data)
    private TextView tvNoData;
    /**
     * Holds the result of inflate with this as the root, which is the pager itself, so its click
     * listener covers the whole pager.
     */
    private View view;
    @ViewInject(R.id.gifView)
    private GifImageView gifView;
    @ViewInject(R.id.exceptionimg)
    private ImageView exceptionimg;
    private Animation animation;

    public LoadingPager(Context context) {
        super(context);
        init(context);
    }

    public LoadingPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public LoadingPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_progress);
        // In the layout editor preview nothing is inflated or injected, so the view fields stay
        // null there.
        if (!isInEditMode()) {
            view = LayoutInflater.from(context).inflate(R.layout.comment_v_loading, this);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One-shot retry: the flag is cleared before the listener is called, so a
                    // second tap does nothing until a show method that offers retry arms it again.
                    if (isClickAble) {
                        isClickAble = false;
                        if (retryListener != null)
                            retryListener.retry();
                    }
                }
            });
            // Fills the annotated fields; it runs before the listeners below because they
            // dereference nodataRetry and tvRetry, which nothing else assigns.
            IOCUtils.inject(this);
            nodataRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry links are not gated by isClickAble and fire on every tap.
                    if (retryListener != null)
                        retryListener.retry();
                }
            });
            tvRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null)
                        retryListener.retry();
                }
            });
        }
    }

    /**
     * Cancels the animation, releases both images and detaches every child, while the injected
     * fields still point at the removed views.
     */
    public void recycle() {
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
        CommonUtil.releaseImageView(exceptionimg);
        CommonUtil.releaseImageView(gifView);
        removeAllViews();
    }

    /**
     * 开始加载后的调用
     */
    public void beginRequest() {
        // Resets the pager to the loading state with the exception image showing, and disarms the
        // whole-pager tap retry. It does nothing once the pager is complete.
        if (!isComplete) {
            isClickAble = false;
            exceptionimg.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
            linearLoading.setVisibility(View.VISIBLE);
            linearMsg.setVisibility(View.GONE);
            tvRetry.setVisibility(View.GONE);
            tvNoData.setVisibility(GONE);
            nodataRetry.setVisibility(View.GONE);
        }
    }

    public void beginRequestNoLogo() {
        // Same as beginRequest except that the exception image is hidden.
        if (!isComplete) {
            isClickAble = false;
            exceptionimg.setVisibility(View.GONE);
            setVisibility(View.VISIBLE);
            linearLoading.setVisibility(View.VISIBLE);
            linearMsg.setVisibility(View.GONE);
            tvRetry.setVisibility(View.GONE);
            tvNoData.setVisibility(GONE);
            nodataRetry.setVisibility(View.GONE);
        }
    }

    public void endRequest() {
        // Hides the pager and latches isComplete, so every later begin or show call is ignored
        // until setComplete(false); isClickAble is left as it was.
        if (!isComplete) {
            setVisibility(View.GONE);
            isComplete = true;
            linearLoading.setVisibility(View.GONE);
            tvRetry.setVisibility(View.GONE);
            linearMsg.setVisibility(View.VISIBLE);
            setVisibility(GONE);
            nodataRetry.setVisibility(View.GONE);
        }
    }

    private boolean isComplete = false;

    /**
     * 加载异常
     */
    public void showExceptionInfo() {
        // Shows the message row with the load-error text and the retry link, and arms the
        // whole-pager tap retry.
        if (!isComplete) {
            setVisibility(View.VISIBLE);
            linearLoading.setVisibility(View.GONE);
            linearMsg.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.VISIBLE);
            notifyInfo.setText("加载异常");
            exceptionimg.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(GONE);
            nodataRetry.setVisibility(View.GONE);
            isClickAble = true;
        }
    }

    /**
     * 服务异常
     */
    public void showExceptionRetry() {
        // Uses the no-data text and its retry link instead of the message row, showing the
        // service-error text, and arms the tap retry.
        if (!isComplete) {
            setVisibility(View.VISIBLE);
            linearLoading.setVisibility(View.GONE);
            linearMsg.setVisibility(View.GONE);
            tvRetry.setVisibility(View.GONE);
            tvNoData.setVisibility(VISIBLE);
            exceptionimg.setVisibility(VISIBLE);
            tvNoData.setText("服务异常，点击重试");
            nodataRetry.setVisibility(View.VISIBLE);
            isClickAble = true;
        }
    }

    /**
     * 无访问权限
     */
    public void showExceptionInfo2() {
        // Unlike showExceptionInfo, this state shows no retry link and disarms the whole-pager tap
        // retry.
        if (!isComplete) {
            isClickAble = false;
            setVisibility(View.VISIBLE);
            linearLoading.setVisibility(View.GONE);
            linearMsg.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.GONE);
            notifyInfo.setText("无访问权限");
            exceptionimg.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(GONE);
            nodataRetry.setVisibility(View.GONE);
        }
    }

    /**
     * 已不存在
     */
    public void showExceptionInfo3() {
        // Same layout as showExceptionInfo2, differing only in the message text.
        if (!isComplete) {
            isClickAble = false;
            setVisibility(View.VISIBLE);
            linearLoading.setVisibility(View.GONE);
            linearMsg.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.GONE);
            notifyInfo.setText("已不存在");
            exceptionimg.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(GONE);
            nodataRetry.setVisibility(View.GONE);
        }
    }


    /**
     * Only one listener is held; setRetryListener replaces it, and null turns every retry tap into
     * a no-op.
     */
    private RetryListener retryListener;

    /**
     * Passing false lets the begin and show methods change the pager again after endRequest.
     */
    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public boolean isComplete() {
        return isComplete;
    }

    /**
     * 占位图
     */
    public void showEnptyInfo() {
        // Shows tvNoData with whatever text it last held, from the layout or an earlier call;
        // isClickAble is left unchanged, so a tap retry armed by an earlier state stays armed.
        if (!isComplete) {
            setVisibility(View.VISIBLE);
            linearLoading.setVisibility(View.GONE);
            linearMsg.setVisibility(View.GONE);
            tvRetry.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
            nodataRetry.setVisibility(View.GONE);
            exceptionimg.setVisibility(View.VISIBLE);
        }
    }

    /***
     * 显示暂无相关数据
     */
    public void showEnptyInfo2() {
        // Like showEnptyInfo() but with fixed text, the no-data retry link and an armed tap retry.
        if (!isComplete) {
            setVisibility(View.VISIBLE);
            linearLoading.setVisibility(View.GONE);
            linearMsg.setVisibility(View.GONE);
            tvRetry.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
            exceptionimg.setVisibility(View.VISIBLE);
            tvNoData.setText("暂无相关数据，点击刷新");
            nodataRetry.setVisibility(View.VISIBLE);
            isClickAble = true;
        }
    }

    /**
     * 占位图,显示传入的提示信息
     */
    public void showEnptyInfo(String message) {
        // Puts the same message in both the message row and the no-data text and hides the image;
        // nodataRetry and isClickAble keep whatever earlier states left.
        if (!isComplete) {
            setVisibility(View.VISIBLE);
            linearLoading.setVisibility(View.GONE);
            linearMsg.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
            notifyInfo.setText(message);
            tvNoData.setText(message);
            exceptionimg.setVisibility(View.GONE);
        }
    }

    /**
     * 显示没有个人主页
     *
     * @param errorMsg
     */
    public void showEnptyUserInfo(String errorMsg) {
        // Like showEnptyInfo() but sets the text to errorMsg; nodataRetry and isClickAble are not
        // touched.
        if (!isComplete) {
            setVisibility(View.VISIBLE);
            linearLoading.setVisibility(View.GONE);
            linearMsg.setVisibility(View.GONE);
            tvRetry.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
            exceptionimg.setVisibility(VISIBLE);
            tvNoData.setText(errorMsg);
        }
    }

    /**
     * Set to true only by the show methods that offer a retry. It is cleared by the first
     * whole-pager tap, by a new request and by the states that offer no retry.
     */
    private boolean isClickAble = false;

    public boolean isClickAble() {
        return isClickAble;
    }

    /**
     * Arms or disarms the whole-pager tap retry directly, outside the show methods.
     */
    public void setClickAble(boolean clickAble) {
        isClickAble = clickAble;
    }

    public void setRetryListener(RetryListener listener) {
        retryListener = listener;
    }

    /**
     * Called on the UI thread from any of the three click paths set up in init.
     */
    public interface RetryListener {
        void retry();
    }
}
