package com.Velbevel.ads.views;

import android.view.View;

/**
 * Making the panel visible starts the onVisibilityChanged tracking of wasHidden.
 */
class ShowVideoTask implements Runnable {
	final AdLoadCallback callback;

	ShowVideoTask(AdLoadCallback callback) {
		this.callback = callback;
	}

	public void run() {
		this.callback.view.setVisibility(View.VISIBLE);
	}

}
