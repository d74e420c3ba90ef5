/*
 * Loads an animation resource once and plays that same Animation object on whatever view is passed
 * to startAnimation.
 */
package jalromex.sanfangyuan.com.chideanbase.photoselector.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

/**
 * 加载一个动画资源并播放到指定的View上
 */
public class AnimationUtil {

	private Animation animation;

	public AnimationUtil(Context context, int resId) {
		animation = AnimationUtils.loadAnimation(context, resId);
	}

	/** 匀速播放 */
	public void setLinearInterpolator() {
		// Changes the shared animation, so call it before startAnimation for it to affect
		// playback.
		animation.setInterpolator(new LinearInterpolator());
	}

	public void startAnimation(View view) {
		view.startAnimation(animation);
	}
}
