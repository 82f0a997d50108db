package com.meldavo.imgfinder;

import android.view.View;

class HideHintTask implements Runnable {
	final ActivityShow activity;

	HideHintTask(ActivityShow showActivity) {
		this.activity = showActivity;
	}

	@Override
	public void run() {
		// Hides a visible bottom bar with animation, and always cancels any pending
		// slideshowRunnable posts.
		if (this.activity.bottomBar.isShown()) {
			this.activity.bottomBar.startAnimation(this.activity.statsTracker.hideAnimation);
			this.activity.bottomBar.setVisibility(View.INVISIBLE);
		}
		this.activity.handler.removeCallbacks(this.activity.slideshowRunnable);
	}
}
