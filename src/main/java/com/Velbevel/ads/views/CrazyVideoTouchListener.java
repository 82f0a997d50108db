/*
 * Touch handler for the CrazyVideoView's video that attaches the MediaController lazily. The
 * view's controlsShown flag guards the attachment, and nothing here resets it, so later taps never
 * show the controller again.
 */
package com.Velbevel.ads.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * On the first touch-down, attaches the media controller and shows it once. Every
 * touch-down is consumed and other actions pass through.
 */
class CrazyVideoTouchListener implements View.OnTouchListener {
	final CrazyVideoView view;
	CrazyVideoTouchListener(CrazyVideoView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (!this.view.controlsShown) {
				this.view.videoView.setMediaController(this.view.mediaController);
				this.view.mediaController.show();
				this.view.controlsShown = true;
			}
			// Returning true for ACTION_DOWN means the rest of the gesture is delivered to this
			// listener as well.
			return true;
		}

		return false;
	}
}
