/*
 * Hides the expando when run, but skips the call if its wasHidden flag is already set.
 */
package com.Velbevel.ads.views;

class HideIfVisibleRunnable implements Runnable {

	final ExpandoVideoView owner;

	HideIfVisibleRunnable(ExpandoVideoView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (!owner.wasHidden) {
			owner.hide();
		}
	}
}
