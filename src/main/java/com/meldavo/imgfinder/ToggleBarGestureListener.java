/*
 * Handles gestures on the image screen: a single tap toggles the bottom bar with the activity's
 * show or hide animation, and any touch-down stops a running slideshow.
 */
package com.meldavo.imgfinder;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class ToggleBarGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ActivityShow activity;
	
	public ToggleBarGestureListener(ActivityShow act) {
		activity = act;
	}
	
	@Override
    public boolean onSingleTapUp(MotionEvent e) {
		if (activity.bottomBar.isShown()) {
			activity.bottomBar.startAnimation(activity.barAnimations.hideAnimation);
			activity.bottomBar.setVisibility(View.INVISIBLE);
		} else {
			activity.bottomBar.startAnimation(activity.barAnimations.showAnimation);
			activity.bottomBar.setVisibility(View.VISIBLE);
		}
		return false;
	 }
	 
	@Override
	public boolean onDown (MotionEvent e) {
		//  stop slideshow
		if (activity.slideshowTimer != null) {
			activity.setPlayButtonState(false);
			activity.slideshowTimer.cancel();
			// Setting the timer to null makes later touches skip this block while no timer is set.
			activity.slideshowTimer = null;
			activity.releaseWakeLock();
		}
		return super.onDown(e);		
	}
}
