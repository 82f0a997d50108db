/*
 * Animation listener whose only effect is to make its owner VISIBLE when the animation starts, so
 * a view can stay hidden until its show animation begins.
 */
package com.Velbevel.ads.views;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the view as its show animation starts: the banner's fade-in and the expando panels'
 * slide-in; their hide counterparts are BannerFadeOutListener, CloseAnimationListener and
 * FinishOnAnimationEndListener.
 */
public class ShowAnimationListener implements Animation.AnimationListener {
	final View owner;

	public ShowAnimationListener(View owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Showing the view at the start lets it be seen for the whole animation. On a
		// CrazyVideoView, this also reaches onVisibilityChanged.
		owner.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
