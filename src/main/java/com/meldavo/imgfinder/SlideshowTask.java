/*
 * Each time its Timer fires, the task posts message 9 to ActivityShow's handler, which handles the
 * tick on that handler's thread.
 */
package com.meldavo.imgfinder;

import java.util.TimerTask;

class SlideshowTask extends TimerTask {
    final ActivityShow activity;
	
	SlideshowTask(ActivityShow act) {
		activity = act;
	}
	
	@Override
	public void run() {
		// Runs on the Timer thread, so it posts message 9 to the activity handler rather than
		// touching views.
		activity.handler.sendEmptyMessage(9);                 		
	}
}
