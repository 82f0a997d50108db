package com.Velbevel.ads.views;

/**
 * Auto-close that does nothing once the panel has been hidden after being shown.
 */
class DelayedCloseTask implements Runnable {
	final ExpandoVideoView view;
	@Override
	public void run() {
		if (!view.hasPlayed) {
			view.close();
		}
	}	

	DelayedCloseTask(ExpandoVideoView view) {
		this.view = view;
	}

}
