/*
 * Task run through ActivityShow's handler that takes the bottom bar off screen with the shared
 * barAnimations.hideAnimation and leaves it INVISIBLE, so it keeps its layout space.
 */
package com.meldavo.imgfinder;

import android.view.View;

class HideBarRunnable implements Runnable {
	final ActivityShow activity;

	HideBarRunnable(ActivityShow showActivity) {
		this.activity = showActivity;
	}

	@Override
	public void run() {
		// Hides a visible bottom bar with animation, and always cancels any pending
		// hideBarRunnable posts.
		if (this.activity.bottomBar.isShown()) {
			// The animation starts before the visibility change, so the bar is seen sliding out
			// instead of vanishing at once.
			this.activity.bottomBar.startAnimation(this.activity.barAnimations.hideAnimation);
			this.activity.bottomBar.setVisibility(View.INVISIBLE);
		}
		this.activity.handler.removeCallbacks(this.activity.hideBarRunnable);
	}
}
