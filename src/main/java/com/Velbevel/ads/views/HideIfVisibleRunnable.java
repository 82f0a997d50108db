package com.Velbevel.ads.views;

class HideIfVisibleRunnable implements Runnable {

	final ExpandoVideoView2 owner;

	HideIfVisibleRunnable(ExpandoVideoView2 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (!owner.wasHidden) {
			owner.hide();
		}
	}
}
