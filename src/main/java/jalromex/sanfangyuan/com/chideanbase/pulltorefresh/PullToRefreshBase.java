/*
 * Wraps a scrollable child view and turns a vertical drag at its top or bottom edge into a
 * pull-to-refresh gesture. onInterceptTouchEvent waits for a drag past the touch slop in a
 * direction the Mode permits, while the subclass reports the content at that edge. From then on,
 * onTouchEvent receives the events, grows the header or footer with the pull distance, and moves
 * mState between PULL_TO_REFRESH and RELEASE_TO_REFRESH. Every state change goes through setState,
 * which sets the hint text, resizes the loading views through setLoadingHeight and, on REFRESHING,
 * calls the listener. The open view stays at mRefreshHeight until onRefreshComplete.
 */
package jalromex.sanfangyuan.com.chideanbase.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import jalromex.sanfangyuan.com.chideanbase.R;
import jalromex.sanfangyuan.com.chideanbase.utils.DimenUtils;

/**
 * 下拉刷新/上拉加载的容器：包住一个可滚动的 View (T)。在顶部下拉、在底部上拉 (按 Mode 允许的方向)，
 * 拉过阈值后松手即进入刷新状态并回调 OnRefreshListener2；onRefreshComplete() 结束刷新。
 * 拉动时显示的加载头/加载尾由子类放进 T 里 (getHeaderLayout / getFooterLayout)。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * 允许的拉动方向
     */
    public enum Mode {
        /**
         * DISABLED permits neither direction and BOTH permits both; mCurrentMode only ever holds
         * one of the two single directions.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * 拉动状态
     */
    public enum State {
        /**
         * RESET means both loading views are collapsed to height 0 with no text; REFRESHING keeps
         * one of them open until onRefreshComplete is called.
         */
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener2<V extends View> {
        /**
         * 下拉刷新
         */
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        /**
         * 上拉加载更多
         */
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 拉动距离与手指移动距离之比 */
    private static final float FRICTION = 2.0f;

    /**
     * Created by the subclass and filled to MATCH_PARENT; the loading views live inside it, not
     * directly in this LinearLayout.
     */
    private T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    /** 当前拉动的方向 (PULL_FROM_START 或 PULL_FROM_END) */
    private Mode mCurrentMode;
    /**
     * May be null; the views then still show the refreshing state, but nobody is told to load.
     */
    private OnRefreshListener2<T> mOnRefreshListener;
    /**
     * Plain TextViews created here but placed by the subclass; their height is changed only
     * through the layout params their parent gives them.
     */
    private TextView mHeaderLayout;
    private TextView mFooterLayout;
    private final int mTouchSlop;
    /** 拉到这个高度 (px) 后松手即刷新，也是刷新时加载头/尾的高度 */
    private final int mRefreshHeight;
    /**
     * Set on ACTION_DOWN, then reset by startDrag once the slop is passed, so the measured pull
     * begins at 0.
     */
    private float mInitialY;
    /**
     * True from the start of a pull until the finger lifts or the gesture is cancelled; while
     * true, this view consumes the touch stream.
     */
    private boolean mIsBeingDragged;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A move must exceed this many pixels before it counts as a pull, so taps and small
        // jitters still reach the child.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dip in pixels, for example 120 px at density 2.0.
        mRefreshHeight = DimenUtils.dip2px(context, 60);
        mHeaderLayout = createLoadingLayout(context);
        mFooterLayout = createLoadingLayout(context);
        // The child is created and added before addLoadingLayouts, because the subclass puts the
        // header and footer inside it; until then their layout params are null and
        // setLoadingHeight ignores them.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addLoadingLayouts(mHeaderLayout, mFooterLayout);
    }

    /**
     * 创建被包住的可滚动 View
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 把加载头、加载尾放进可滚动 View (高度为 0 时不可见)
     */
    protected abstract void addLoadingLayouts(View header, View footer);

    /**
     * 加载头 (start 为 true) 或加载尾变高了：把它滚到可见处 (收起时它可能不在可见项里)
     */
    protected abstract void showLoadingLayout(boolean start);

    /**
     * 内容已在顶部，可以开始下拉
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * 内容已在底部，可以开始上拉
     */
    protected abstract boolean isReadyForPullEnd();

    /**
     * 加载头/尾：一行居中的提示文字，高度随拉动距离变化
     */
    private TextView createLoadingLayout(Context context) {
        TextView view = new TextView(context);
        view.setGravity(android.view.Gravity.CENTER);
        view.setTextColor(0xFF666666);
        view.setTextSize(14);
        return view;
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    /**
     * Takes effect on the next drag; a pull already under way keeps its mCurrentMode, since
     * onTouchEvent does not check mMode.
     */
    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final State getState() {
        return mState;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * 结束刷新状态，收起加载头/尾
     */
    public final void onRefreshComplete() {
        // In RESET this does nothing, so a second call changes nothing.
        if (mState != State.RESET) {
            setState(State.RESET);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN is never intercepted, so the child still receives it and can scroll
                // or click normally.
                mInitialY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // No new pull starts while a refresh runs; once dragging, the rest of the gesture
                // belongs to onTouchEvent.
                if (!mIsBeingDragged && !isRefreshing()) {
                    float dy = event.getY() - mInitialY;
                    // dy is positive when the finger moves down; for example, with a slop of 8 px,
                    // a 10 px downward move while the content is at its top starts a pull from the
                    // start.
                    if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                        startDrag(Mode.PULL_FROM_START, event.getY());
                    } else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        startDrag(Mode.PULL_FROM_END, event.getY());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
        // Returning true steals the gesture: the child receives ACTION_CANCEL and later events go
        // to onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Only gestures that onInterceptTouchEvent turned into a pull are handled; returning false
        // leaves the event to others.
        if (!mIsBeingDragged) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The direction is dropped because mCurrentMode already picks the header or
                // footer, and FRICTION halves the move: a 300 px finger move gives a 150 px view,
                // past a 120 px threshold at density 2.0.
                float distance = Math.abs(event.getY() - mInitialY) / FRICTION;
                setLoadingHeight(mCurrentMode, (int) distance);
                // The state follows the current distance, so pulling back below the threshold
                // turns RELEASE_TO_REFRESH into PULL_TO_REFRESH again.
                setState(distance >= mRefreshHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                // Only a lift in RELEASE_TO_REFRESH starts a refresh; a cancel, or a lift short of
                // the threshold, collapses both views.
                setState(mState == State.RELEASE_TO_REFRESH && event.getAction() == MotionEvent.ACTION_UP
                        ? State.REFRESHING : State.RESET);
                return true;
            default:
                return true;
        }
    }

    /**
     * 已超过 touchSlop：从这里开始量拉动距离
     */
    private void startDrag(Mode currentMode, float y) {
        mIsBeingDragged = true;
        mCurrentMode = currentMode;
        // Measuring from here keeps the loading view from jumping by the slop distance when the
        // pull begins.
        mInitialY = y;
        setState(State.PULL_TO_REFRESH);
    }

    private void setState(State state) {
        mState = state;
        // The footer is used only for a pull from the end; every state except RESET changes just
        // this one view.
        TextView layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
        boolean start = mCurrentMode != Mode.PULL_FROM_END;
        switch (state) {
            // RESET collapses and clears both views, whichever direction was pulled.
            case RESET:
                setLoadingHeight(Mode.PULL_FROM_START, 0);
                setLoadingHeight(Mode.PULL_FROM_END, 0);
                mHeaderLayout.setText(null);
                mFooterLayout.setText(null);
                break;
            case PULL_TO_REFRESH:
                // This runs on every move, so the text is set again even when the state has not
                // changed.
                layout.setText(start ? R.string.pull_to_refresh_pull_label : R.string.pull_to_refresh_from_bottom_pull_label);
                break;
            case RELEASE_TO_REFRESH:
                layout.setText(start ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_from_bottom_release_label);
                break;
            case REFRESHING:
                layout.setText(start ? R.string.pull_to_refresh_refreshing_label : R.string.pull_to_refresh_from_bottom_refreshing_label);
                // Holds the view open at exactly the threshold height while the refresh runs,
                // however far it was pulled.
                setLoadingHeight(mCurrentMode, mRefreshHeight);
                // The callback runs synchronously inside the touch event; until the listener calls
                // onRefreshComplete, the view stays open and no new pull can start.
                if (mOnRefreshListener != null) {
                    if (start) {
                        mOnRefreshListener.onPullDownToRefresh(this);
                    } else {
                        mOnRefreshListener.onPullUpToRefresh(this);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Changes the height through the params the subclass's container gave the view; without a
     * parent they are null and nothing happens. An unchanged height is skipped, so moves that
     * round to the same pixel cause no relayout. A growing view is scrolled into sight; a collapse
     * to 0 is not.
     */
    private void setLoadingHeight(Mode mode, int height) {
        View layout = mode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            layout.setLayoutParams(params);
            if (height > 0) {
                showLoadingLayout(mode != Mode.PULL_FROM_END);
            }
        }
    }
}
