/*
 * Runs the turning light as a chain of delayed posts on the main thread's Handler: each run of
 * stepRunnable moves the highlight one cell and posts the next run. The delay shrinks by 10 ms a
 * step from 150 to 50 while spinning, then after tryToStop grows back by 10 ms a step; the chain
 * ends only once the delay is back at 150 and the highlight lands on the requested cell.
 */
package com.velvalor.administrator.news.home.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.velvalor.administrator.news.R;

/**
 * 九宫格抽奖面板：外圈八个格子(顺时针 0..7)在游戏进行时依次点亮，
 * startGame 开始转动并加速，tryToStop(position) 减速后停在该格子，然后回调 onAnimationEnd
 */
public class LuckyMonkeyPanelView extends FrameLayout {

    /**
     * 开始和停下时每一步的间隔(毫秒)
     */
    private static final int DEFAULT_SPEED = 150;
    /**
     * 最快时每一步的间隔(毫秒)
     */
    private static final int MIN_SPEED = 50;
    /**
     * 每一步加速或减速的幅度(毫秒)
     */
    private static final int SPEED_STEP = 10;

    /**
     * Filled in ids order, so index i is cell lucky_item_i.
     */
    private View[] itemViews = new View[8];
    private int currentIndex = 0;
    private int currentSpeed = DEFAULT_SPEED;
    private int stayIndex = 0;
    private boolean isGameRunning = false;
    private boolean isTryToStop = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    private LuckyMonkeyAnimationListener listener;

    public LuckyMonkeyPanelView(Context context) {
        this(context, null);
    }

    public LuckyMonkeyPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyMonkeyPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_lucky_monkey_panel, this);
        int[] ids = {R.id.lucky_item_0, R.id.lucky_item_1, R.id.lucky_item_2, R.id.lucky_item_3,
                R.id.lucky_item_4, R.id.lucky_item_5, R.id.lucky_item_6, R.id.lucky_item_7};
        for (int i = 0; i < ids.length; i++) {
            itemViews[i] = findViewById(ids[i]);
        }
        // Cell 0 starts lit, matching currentIndex.
        itemViews[currentIndex].setSelected(true);
    }

    // 点亮下一个格子；减速到最慢并到达目标格子时停下
    private final Runnable stepRunnable = new Runnable() {
        @Override
        public void run() {
            itemViews[currentIndex].setSelected(false);
            // Wraps from 7 back to 0.
            currentIndex = (currentIndex + 1) % itemViews.length;
            itemViews[currentIndex].setSelected(true);
            // From a speed of 50, tryToStop needs ten slower steps to reach 150, then the light
            // may pass up to eight more cells until it lands on stayIndex. The end step posts
            // nothing, so the chain stops here.
            if (isTryToStop && currentSpeed >= DEFAULT_SPEED && currentIndex == stayIndex) {
                isGameRunning = false;
                if (listener != null) {
                    listener.onAnimationEnd();
                }
                return;
            }
            handler.postDelayed(this, getInterruptTime());
        }
    };

    private int getInterruptTime() {
        if (isTryToStop) {
            currentSpeed = Math.min(currentSpeed + SPEED_STEP, DEFAULT_SPEED);
        } else {
            currentSpeed = Math.max(currentSpeed - SPEED_STEP, MIN_SPEED);
        }
        return currentSpeed;
    }

    public void startGame() {
        isGameRunning = true;
        isTryToStop = false;
        currentSpeed = DEFAULT_SPEED;
        // Drops any pending step first, so a second startGame does not run two chains at once;
        // currentIndex is kept, so a new game starts where the last one stopped.
        handler.removeCallbacks(stepRunnable);
        handler.postDelayed(stepRunnable, currentSpeed);
    }

    public boolean isGameRunning() {
        return isGameRunning;
    }

    /**
     * 减速并停在 position 这个格子
     */
    public void tryToStop(int position) {
        // position must be 0 to 7; any other value never equals currentIndex and the light keeps
        // turning.
        stayIndex = position;
        isTryToStop = true;
    }

    public void setGameListener(LuckyMonkeyAnimationListener listener) {
        this.listener = listener;
    }

    public interface LuckyMonkeyAnimationListener {
        void onAnimationEnd();
    }
}
