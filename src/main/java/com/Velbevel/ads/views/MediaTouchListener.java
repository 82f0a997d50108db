/*
 * Consumes touch-down events on the video and attaches its media controller only once, tracked by
 * the expando's controlsShown flag.
 */
package com.Velbevel.ads.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Attaches and shows the media controller on the first touch of the video
 *
 */
class MediaTouchListener implements View.OnTouchListener {

	final ExpandoVideoView owner;

	MediaTouchListener(ExpandoVideoView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (!owner.controlsShown) {
				owner.videoView.setMediaController(owner.mediaController);
				owner.mediaController.show();
				owner.controlsShown = true;
			}
			// Returning true for ACTION_DOWN claims the gesture; every other action returns false.
			return true;
		}
		return false;
	}
}
