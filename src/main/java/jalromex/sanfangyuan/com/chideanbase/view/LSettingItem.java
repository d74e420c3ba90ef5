/*
 * Adds no behavior of its own: it inherits the icon row, and its nested listener type lets callers
 * write LSettingItem.OnLSettingItemClick. Only the two-argument constructor exists.
 */
package jalromex.sanfangyuan.com.chideanbase.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 设置条目：左边图标和文字，右边箭头，与 LSettingItemIcon 相同；点击整行回调 OnLSettingItemClick
 */
public class LSettingItem extends LSettingItemIcon {

    public LSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnLSettingItemClick extends LSettingItemIcon.OnLSettingItemClick {
    }
}
