/*
 * Runnable that starts the view's slide-out animation, for posting with a delay.
 */
package com.Velbevel.ads.views;

class SlideOutTask implements Runnable {
	final CrazyVideoView view;
	
	SlideOutTask(CrazyVideoView view) {
		this.view = view;
	}

	@Override
	public void run() {
		this.view.startAnimation(this.view.slideOutAnimation);
	}
}
