/*
 * Lets an activity's content draw under the status bar in the way the platform level allows, and
 * reads the status bar height from the system dimension so layouts can pad for it.
 */
package jalromex.sanfangyuan.com.chideanbase.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具：沉浸式状态栏及状态栏高度
 */
public abstract class StatusBarUtils {

    /**
     * 状态栏高度，系统没有定义时为 0
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the framework dimension by name at run time; 0 means it does not exist.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 内容延伸到状态栏下
     *
     * @param useThemeStatusBarColor true 保留主题的状态栏颜色，false 状态栏透明
     * @param darkStatusBarText      true 状态栏文字用深色（6.0 及以上）
     */
    public static void setStatusBar(Activity activity, boolean useThemeStatusBarColor, boolean darkStatusBarText) {
        Window window = activity.getWindow();
        // On 5.0 and later, the layout flags let content start at the top of the window while the
        // bar stays visible; the bar color is kept unless it is made transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // The light-status-bar flag needs 6.0, so on 5.x dark text is not applied.
            if (darkStatusBarText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(option);
            if (!useThemeStatusBarColor) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
