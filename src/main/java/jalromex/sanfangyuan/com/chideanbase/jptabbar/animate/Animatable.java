package jalromex.sanfangyuan.com.chideanbase.jptabbar.animate;

import android.view.View;

/**
 * Implementations receive the icon view itself, so any transform they apply to it stays until a
 * later call changes it.
 */
public interface Animatable {
    /**
     * When this item reselected or selected,will call this method.
     * <p>Tips:If it is reselected,isSelected will be always true</p>
     *
     * @param icon       the icon view
     * @param isSelected If this item is selected .
     */
    void playAnimate(View icon, boolean isSelected);

    /**
     * when your tabbar be touched to slide,your tabbar will call the method.
     *
     * @param icon           the icon view
     * @param positionOffset the slide offset
     */
    void onPageAnimate(View icon, float positionOffset);

    /**
     * Whether or not it will be called back during the sliding process.
     *
     * @return true if onPageAnimate should be called while sliding.
     */
    boolean isNeedPageAnimate();
}
