package com.Velbevel.ads.views;

/**
 * Slides out after close has exited fullscreen, skipping the report and broadcast.
 */
class SlideOutTask implements Runnable {
	final ExpandoVideoView view;
	
	SlideOutTask(ExpandoVideoView view) {
		this.view = view;
	}

	@Override
	public void run() {
		this.view.startAnimation(this.view.slideOutAnimation);
	}
}
