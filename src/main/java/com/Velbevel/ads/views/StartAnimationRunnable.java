/*
 * Starts the expando's hideAnimation on the expando itself when run.
 */
package com.Velbevel.ads.views;

class StartAnimationRunnable implements Runnable {

	final ExpandoVideoView owner;

	StartAnimationRunnable(ExpandoVideoView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.startAnimation(owner.hideAnimation);
	}
}
