package com.Velbevel.ads.views;

class HideRunnable implements Runnable {

	final ExpandoVideoView2 owner;

	HideRunnable(ExpandoVideoView2 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.hide();
	}
}
