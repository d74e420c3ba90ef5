/*
 * Shows text messages through one shared Toast, capturing its inner TextView once and reusing it.
 * Both showToast overloads share that static state. Off the main thread they post the same call to
 * AppBase.handler. On it they create the Toast on first use or replace its text, then set size 14
 * and centring before showing it.
 */
package jalromex.sanfangyuan.com.chideanbase.utils;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import jalromex.sanfangyuan.com.chideanbase.activity.AppBase;

/**
 * @desc     : 公共的ToastUtils
 */

public abstract class ToastUtils {
    private static Toast mToast;
    private static TextView textView;

    /**
     * 显示Toast信息
     *
     * @param info 显示的信息
     */
    public static void showToast(final String info) {
        // Compares this thread's id with the main looper's thread; when they differ, the call is
        // repeated from the handler, which runs this check again.
        if (Thread.currentThread().getId() !=
                AppBase.appContext.getMainLooper().getThread().getId()) {
            AppBase.handler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(info);
                }
            });
        } else {
            if (mToast == null) {
                mToast = Toast.makeText(AppBase.appContext,
                        info, Toast.LENGTH_LONG);
                // Takes the first child of the toast's view as its TextView. Later calls change
                // only this view's text, so the LENGTH_LONG duration set here stays.
                textView = (TextView) ((ViewGroup) mToast.getView()).getChildAt(0);
            } else {
                textView.setText(info);
            }
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER);
            mToast.show();
        }
    }

    public static void showToast(final int resId) {
        if (Thread.currentThread().getId() !=
                AppBase.appContext.getMainLooper().getThread().getId()) {
            AppBase.handler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(resId);
                }
            });
        } else {
            String info = AppBase.appContext.getResources().getString(resId);
            if (mToast == null) {
                mToast = Toast.makeText(AppBase.appContext,
                        info, Toast.LENGTH_LONG);
                textView = (TextView) ((ViewGroup) mToast.getView()).getChildAt(0);
            } else {
                textView.setText(info);
            }
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER);
            mToast.show();
        }
    }

}
