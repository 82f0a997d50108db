/*
 * Runnable that calls close on the given video view.
 */
package com.Velbevel.ads.views;

class CloseVideoTask implements Runnable {
	final CrazyVideoView view;
	CloseVideoTask(CrazyVideoView view) {
		this.view = view;
	}

	public void run() {
		this.view.close();
	}
}
