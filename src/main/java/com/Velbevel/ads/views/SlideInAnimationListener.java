package com.Velbevel.ads.views;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the panel as it starts sliding in; CloseAnimationListener is its slide-out counterpart.
 */
class SlideInAnimationListener implements Animation.AnimationListener {
	final ExpandoVideoView view;

	SlideInAnimationListener(ExpandoVideoView view) {
		this.view = view;
	}

	public void onAnimationStart(Animation animation) {
		this.view.setVisibility(View.VISIBLE);
	}

	public void onAnimationEnd(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
