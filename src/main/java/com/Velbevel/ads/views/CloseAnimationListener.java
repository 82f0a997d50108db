package com.Velbevel.ads.views;

import android.app.Activity;
import android.view.animation.Animation;

import com.Velbevel.ads.activities.METAAdActivity;

/**
 * Outside the ad activity, the panel stays in the layout, held off-screen by fill-after.
 */
class CloseAnimationListener implements Animation.AnimationListener {
	final CrazyVideoView view;
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Once slid out, finish the host only when it is the ad activity
		if (this.view.context instanceof METAAdActivity) {
			((Activity) this.view.context).finish();
		}
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}

	CloseAnimationListener(CrazyVideoView view) {
		this.view = view;
	}

}
