package com.Velbevel.ads.views;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the view as its show animation starts; FinishOnAnimationEndListener is its hide
 * counterpart.
 */
class ShowAnimationListener implements Animation.AnimationListener {
	final ExpandoVideoView2 owner;

	ShowAnimationListener(ExpandoVideoView2 owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		owner.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
