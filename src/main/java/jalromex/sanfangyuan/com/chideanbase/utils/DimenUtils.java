/*
 * Converts density-independent values to whole pixels using the display density.
 */
package jalromex.sanfangyuan.com.chideanbase.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public abstract class DimenUtils {

    /**
     * dip 转 px，四舍五入
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating: 60 dip at density 2.625 is 157.5, which becomes 158.
        return (int) (dipValue * scale + 0.5f);
    }
}
