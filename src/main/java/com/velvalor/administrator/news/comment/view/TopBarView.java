/*
 * Builds a reusable title bar from an inflated layout that holds a left item, a centered title, a
 * right item and a bottom line. The constructor inflates the layout, injects the annotated fields
 * and applies the XML attributes. On API 19 and 20 it also sizes a padding view to the status bar
 * height. Every left, center and right change that takes a mode goes through toggleView, which
 * hides an item, shows it as text or shows it as an icon. Clicks on the left and right items go to
 * a registered OnClickListener; without one, the left item ends the hosting Activity and the right
 * item does nothing.
 */
package com.velvalor.administrator.news.comment.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jalromex.sanfangyuan.com.chideanbase.utils.LogUtils;
import jalromex.sanfangyuan.com.chideanbase.view.IOCUtils;
import jalromex.sanfangyuan.com.chideanbase.view.annotation.ViewInject;
import jalromex.sanfangyuan.com.chideanbase.view.annotation.event.OnClick;

import com.velvalor.administrator.news.R;

public class TopBarView extends LinearLayout {
    /**
     * Modes for toggleView: hide the item, show text only, or show a drawable only.
     */
    protected static final int FLAG_TITLE_NONE = 0;
    protected static final int FLAG_TITLE_TEXT = 1;
    protected static final int FLAG_TITLE_IMG = 2;

    private Context mContext;

    @ViewInject(R.id.topview_padding)
    private TextView topviewPadding;
    @ViewInject(R.id.titleLeft)
    private TextView leftView;
    @ViewInject(R.id.titleCenter)
    private TextView centerView;
    @ViewInject(R.id.titleRight)
    private TextView rightView;
    @ViewInject(R.id.top_bar_ll)
    private LinearLayout topBar;
    @ViewInject(R.id.me_set_line)
    private View bottomLine;
    /**
     * Optional result handed to the Activity when the left item finishes it and no listener is
     * set.
     */
    private Intent intent;

    /**
     * When set, it takes over both item clicks, including the default finish on the left item.
     */
    private OnClickListener mClickListener;

    public TopBarView(Context context) {
        this(context, null);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        // Order matters: the layout is inflated into this view first, then IOCUtils.inject runs,
        // and only then setAttribute, which dereferences the annotated fields; nothing else in
        // this class assigns those fields.
        LayoutInflater.from(mContext).inflate(R.layout.comment_v_toptitle_large, this);
        IOCUtils.inject(this);

        setAttribute(attrs);
        // On API 19 and 20 the padding view is shown and given the status bar's pixel height,
        // which pushes the bar below it. The cast requires the padding view's parent in the layout
        // to be a RelativeLayout.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            topviewPadding.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)topviewPadding.getLayoutParams();
            layoutParams.height = getStatusBarHeight(context);
            topviewPadding.setLayoutParams(layoutParams);
        }
    }

    /**
     * Looks the platform dimension up by name at run time. If it isn't found the id is 0 and the
     * method returns 0, which leaves the padding view with zero height.
     */
    private int getStatusBarHeight(Context context) {
        int result = 0;
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }


    private void setAttribute(AttributeSet attrs) {

        // The left item shows by default, the right one doesn't. With null attrs from the
        // one-argument constructor, the defaults apply and the center text is null.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.TopBarView);
        boolean isLeftViewShow = typedArray.getBoolean(R.styleable.TopBarView_topBarLeftShow, true);
        boolean isRithtViewShow = typedArray.getBoolean(R.styleable.TopBarView_topBarRightShow, false);
        String centerViewText = typedArray.getString(R.styleable.TopBarView_topBarTitle);
        typedArray.recycle();
        centerView.setText(centerViewText);

        // A shown left item gets the default back icon through toggleView. Otherwise only
        // clickability is turned off, and its visibility stays as the layout sets it.
        if (isLeftViewShow) {
            toggleLeftViewDefaul();
        } else {
            leftView.setClickable(false);
        }
        // The right item follows the same rule; its default is the search selector drawable,
        // placed on its right side.
        if (isRithtViewShow) {
            toggleRightViewDefaul();
        } else {
            rightView.setClickable(false);
        }

    }

    public OnClickListener getClickListener() {
        return mClickListener;
    }

    public void setClickListener(OnClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    /**
     * Sets the title and requests focus for the center view, in touch mode as well.
     */
    public void setTopTitle(String title) {
        centerView.setText(title);
        centerView.requestFocus();
        centerView.requestFocusFromTouch();
    }

    public TextView getLeftView() {
        return leftView;
    }

    public TextView getCenterView() {
        return centerView;
    }

    public TextView getRightView() {
        return rightView;
    }

    /**
     * Annotated with the left item's id; the private handler then chooses between the listener and
     * finishing the Activity.
     */
    @OnClick(R.id.titleLeft)
    public void onLeftClick(View v) {
        onLeftBtnClick(v);
    }

    @OnClick(R.id.titleRight)
    public void onRightClick(View v) {
        onRightBtnClick(v);
    }

    private void onRightBtnClick(View v) {
        if (mClickListener != null) {
            mClickListener.onRightBtnClick(v);
        }
    }

    /**
     * With a listener, only the listener runs. Without one, the context must be an Activity: a
     * stored intent, if any, is passed as its result before finish(), so a caller that wants a
     * result must call setIntent beforehand.
     */
    private void onLeftBtnClick(View v) {
        if (mClickListener != null) {
            mClickListener.onLeftBtnClick(v);
        } else {
            if (intent != null) {
                ((Activity) mContext).setResult(123, intent);
            }
            ((Activity) mContext).finish();
        }
    }


    /**
     * Example: toggleLeftViewDefaul calls customeIconView(leftView, back icon), which arrives here
     * as FLAG_TITLE_IMG, so the text is cleared and the icon becomes the left compound drawable.
     * For the view with id titleRight the icon goes on the right side instead. Text mode clears
     * all drawables, so text and icon never show together. An unknown flag still makes the view
     * visible but only logs a warning.
     */
    protected void toggleView(TextView view, int flag, int resId, String text) {
        if (flag == FLAG_TITLE_NONE) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(VISIBLE);
            if (flag == FLAG_TITLE_TEXT) {
                view.setText(text);
                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else if (flag == FLAG_TITLE_IMG) {
                view.setText(null);
                if (view.getId() == R.id.titleRight) {
                    view.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
                } else {
                    view.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
                }
            } else {
                LogUtils.warn("this flag invaild flag:" + flag);
            }
        }
    }

    /**
     * Public wrappers over toggleView; the resId is ignored in text mode and the text in icon and
     * hide modes.
     */
    public void customeIconView(TextView view, int resId) {
        toggleView(view, FLAG_TITLE_IMG, resId, null);
    }

    public void customeStringView(TextView view, String text) {
        toggleView(view, FLAG_TITLE_TEXT, 0, text);
    }

    public void viewGone(TextView view) {
        toggleView(view, FLAG_TITLE_NONE, 0, null);
    }

    /**
     * The toggle overloads pick the mode by argument type. An int means an icon (for the center, a
     * string resource), a String means text, and no argument hides the item.
     */
    public void toggleLeftView(int resId) {
        customeIconView(getLeftView(), resId);
    }


    public void toggleLeftViewDefaul() {
        toggleLeftView(R.mipmap.comment_btn_back);
    }

    public void toggleRightViewDefaul() {
        toggleRightView(R.drawable.comment_search_selector);
    }

    public void toggleLeftView(String text) {
        customeStringView(getLeftView(), text);
    }

    public void toggleLeftView() {
        viewGone(getLeftView());
    }

    public void toggleCenterView(String title) {
        customeStringView(getCenterView(), title);
    }

    /**
     * Unlike the String overload, this only sets the text: visibility and drawables stay as they
     * are, so a hidden center view stays hidden.
     */
    public void toggleCenterView(CharSequence title) {
        getCenterView().setText(title);
    }

    /**
     * Resolves the resource. An empty string logs an error and leaves the center view untouched
     * instead of showing blank text.
     */
    public void toggleCenterView(int resId) {
        String title = mContext.getString(resId);
        if (title == null || "".equals(title)) {
            LogUtils.error("toggleCenterView Title is null");
        } else {
            toggleCenterView(title);
        }
    }

    public void toggleCenterView() {
        viewGone(getCenterView());
    }

    public void toggleRightView(int resId) {
        customeIconView(getRightView(), resId);
    }

    /**
     * Hides the right item without clearing its text or icon, so showRightView brings back the
     * same content.
     */
    public void dismissRightView() {
        getRightView().setVisibility(GONE);
    }

    public void invisibleRightView() {
        getRightView().setVisibility(INVISIBLE);
    }

    public void showRightView() {
        getRightView().setVisibility(VISIBLE);
    }

    public void toggleRightView(String text) {
        customeStringView(getRightView(), text);
    }

    public void toggleRightColor(int color) {
        rightView.setTextColor(color);
    }

    public void toggleRightSelectorColor(ColorStateList color) {
        rightView.setTextColor(color);
    }

    public void toggleRightBackgroundSelector(Drawable drawable) {
        rightView.setBackgroundDrawable(drawable);
    }

    public void toggleRightView() {
        viewGone(getRightView());
    }

    /**
     * Resolves a color resource id to a color value, whereas the two focusable setters below pass
     * their argument to setTextColor as the color itself.
     */
    public void setRightViewColor(int resId) {
        rightView.setTextColor(mContext.getResources().getColor(resId));
    }

    /**
     * Disables focus and clicks on the right item together with a color change; setRightFocusable
     * turns both back on.
     */
    public void setRightUnFocusable(int resId) {
        rightView.setFocusable(false);
        rightView.setClickable(false);
        rightView.setTextColor(resId);
    }

    public void setRightFocusable(int resId) {
        rightView.setFocusable(true);
        rightView.setClickable(true);
        rightView.setTextColor(resId);
    }

    /**
     * The argument is a Typeface style such as Typeface.BOLD, applied to the default typeface.
     */
    public void setRightViewStyle(int bold) {
        rightView.setTypeface(Typeface.DEFAULT, bold);
    }

    /**
     * Width wraps the content and height fills the parent. These new params replace everything the
     * layout gave the left item, such as margins or weight.
     */
    public void setLeftWrapPerant() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        leftView.setLayoutParams(params);
    }

    public void setRightInVisible() {
        rightView.setVisibility(INVISIBLE);
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setBottomLineShow(boolean isShow) {
        if (isShow) {
            bottomLine.setVisibility(VISIBLE);
        } else {
            bottomLine.setVisibility(GONE);
        }

    }

    /**
     * Implement it to take over both item clicks; setting one disables the left item's default
     * finish.
     */
    public interface OnClickListener {
        void onLeftBtnClick(View v);

        void onRightBtnClick(View v);
    }

    public void setRightIcon(int res) {
        toggleRightView(res);
    }

    /**
     * Hides or shows the bar row and the bottom line together, overriding any earlier
     * setBottomLineShow.
     */
    public void setTopBarHide(boolean isHide) {
        if (isHide) {
            topBar.setVisibility(GONE);
            bottomLine.setVisibility(GONE);
        } else {
            topBar.setVisibility(VISIBLE);
            bottomLine.setVisibility(VISIBLE);
        }
    }
}
