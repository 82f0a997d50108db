/*
 * Completion callback that addVideoView registers on the CrazyVideoView's VideoView. When playback
 * ends it hands control to the view's close.
 */
package com.Velbevel.ads.views;

import android.media.MediaPlayer;

/**
 * Closes the panel when playback completes, which includes the report and the finish broadcast.
 */
class CrazyVideoCompletionListener implements MediaPlayer.OnCompletionListener {
	CrazyVideoCompletionListener(CrazyVideoView view) {
		this.view = view;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		this.view.close();
	}

	final CrazyVideoView view;
}
