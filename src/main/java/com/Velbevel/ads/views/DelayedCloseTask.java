/*
 * Closes the video view when run, unless it was already hidden once.
 */
package com.Velbevel.ads.views;

class DelayedCloseTask implements Runnable {
	final CrazyVideoView view;
	@Override
	public void run() {
		if (!view.wasHidden) {
			view.close();
		}
	}	

	DelayedCloseTask(CrazyVideoView view) {
		this.view = view;
	}

}
