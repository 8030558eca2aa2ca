package co.cynera.commonutils.view;

import android.view.animation.Animation;

public class AnimationUtils {
	public static boolean isAnimationEnd(Animation animation) {
		// An animation that has never started also counts as ended.
		return !animation.hasStarted() || animation.hasEnded();
	}
}
