/*
 * Hides the expando unconditionally when run, unlike HideIfVisibleRunnable.
 */
package com.Velbevel.ads.views;

class HideRunnable implements Runnable {

	final ExpandoVideoView owner;

	HideRunnable(ExpandoVideoView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.hide();
	}
}
