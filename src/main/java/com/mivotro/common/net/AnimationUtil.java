/*
 * Slides a view by the given deltas with a view animation; fill-after keeps it drawn at the end
 * offset once the animation stops.
 */
package com.mivotro.common.net;

import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {
	
	public static void translate(View v, int fromXDelta, int toXDelta,
			int fromYDelta, int toYDelta, int duration) {
		// Example: 50 or 1500 both become 200 ms, while 100 and 1000 are kept.
		if (duration > 1000 || duration < 100) {
			duration = 200;
		}
		AnimationSet as = new AnimationSet(true);
		TranslateAnimation ta = new TranslateAnimation(fromXDelta, toXDelta,
				fromYDelta, toYDelta);
		as.addAnimation(ta);
		as.setDuration(duration);
		as.setFillAfter(true);
		v.startAnimation(as);
	}

}
