/*
 * Prepared callback attached to the CrazyVideoView's VideoView. It schedules ThumbnailHider and
 * hands the prepared player to the view, where toggleSound and release use it.
 */
package com.Velbevel.ads.views;

import android.media.MediaPlayer;
import android.os.Handler;

/**
 * Keeps the thumbnail up for 300 ms after preparation.
 */
class CrazyVideoPreparedListener implements MediaPlayer.OnPreparedListener {

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		// ThumbnailHider is given this listener and reaches the view through its view field; new
		// Handler() binds to the calling thread's looper.
		new Handler().postDelayed(new ThumbnailHider(this), 300L);
		// Storing the player enables sound toggling, and playback always starts muted.
		this.view.mediaPlayer = mediaPlayer;
		this.view.muted = true;
		this.view.mediaPlayer.setVolume(0.0F, 0.0F);
	}

	final CrazyVideoView view;

	CrazyVideoPreparedListener(CrazyVideoView view) {
		this.view = view;
	}
}
