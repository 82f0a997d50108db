/*
 * Sets up two 300 ms alpha fades, one from transparent to opaque and one back, and keeps them in
 * public fields that callers start on their views.
 */
package com.meldavo.imgfinder;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/** The show/hide animations of the tool and selection bars, built in code. */
public class AnimSet {
	public Animation showAnimation;
	public Animation hideAnimation;

	public AnimSet() {
		showAnimation = new AlphaAnimation(0f, 1f);
		// The duration is in milliseconds, and the hide fade uses the same value so the two fades
		// match.
		showAnimation.setDuration(300);
		hideAnimation = new AlphaAnimation(1f, 0f);
		hideAnimation.setDuration(300);
	}
}
