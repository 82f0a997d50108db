/*
 * Finishes the hosting activity when an animation ends, but only if the expando's context is a
 * METAAdActivity. Start and repeat events are ignored, and any other context leaves its activity
 * running.
 */
package com.Velbevel.ads.views;

import android.app.Activity;
import android.view.animation.Animation;

import com.Velbevel.ads.activities.METAAdActivity;

class FinishOnAnimationEndListener implements Animation.AnimationListener {

	final ExpandoVideoView owner;

	FinishOnAnimationEndListener(ExpandoVideoView owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (owner.context instanceof METAAdActivity) {
			((Activity) owner.context).finish();
		}
	}
}
