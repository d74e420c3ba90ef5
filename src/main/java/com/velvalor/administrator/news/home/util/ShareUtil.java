/*
 * Sends title as the subject and text as the body in a plain-text ACTION_SEND intent, shown
 * through the system chooser under the same title.
 */
package com.velvalor.administrator.news.home.util;

import android.app.Activity;
import android.content.Intent;

/**
 * 分享
 */
public class ShareUtil {

    /**
     * 用系统的选择框分享一段文字
     */
    public static void share(Activity activity, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
