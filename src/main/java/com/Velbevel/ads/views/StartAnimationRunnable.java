package com.Velbevel.ads.views;

class StartAnimationRunnable implements Runnable {

	final ExpandoVideoView2 owner;

	StartAnimationRunnable(ExpandoVideoView2 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.startAnimation(owner.hideAnimation);
	}
}
