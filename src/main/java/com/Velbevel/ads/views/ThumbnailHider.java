/*
 * Runnable that reveals the prepared video by clearing its background and hiding the thumbnail and
 * progress bar of the listener's view.
 */
package com.Velbevel.ads.views;

import android.graphics.Color;
import android.view.View;

class ThumbnailHider implements Runnable {

	@Override
	public void run() {
		this.listener.view.videoView.setBackgroundColor(Color.TRANSPARENT);
		this.listener.view.thumbnail.setVisibility(View.GONE);
		this.listener.view.progressBar.setVisibility(View.GONE);
	}

	final CrazyVideoPreparedListener listener;

	ThumbnailHider(CrazyVideoPreparedListener listener) {
		this.listener = listener;
	}
}
