/*
 * Lazy singleton: the private constructor blocks creation from outside, and getInstance builds the
 * single instance on its first call and then keeps returning it.
 */
package com.velvalor.administrator.news.comment.util;

/// 单例
public final class OpenActivity {
    private static OpenActivity instance = null;
    private static long time = 0;

    public static OpenActivity getInstance() {
        if (instance == null)
            instance = new OpenActivity();
        return instance;
    }

    private OpenActivity() {
    }
}
