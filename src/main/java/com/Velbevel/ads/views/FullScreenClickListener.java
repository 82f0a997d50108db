/*
 * Click listener that toggles full-screen mode on the given video view.
 */
package com.Velbevel.ads.views;

import android.view.View;

class FullScreenClickListener implements View.OnClickListener {

	public void onClick(View view) {
		this.view.toggleFullScreen();
	}
	final CrazyVideoView view;
	
	FullScreenClickListener(CrazyVideoView view) {
		this.view = view;
	}
}
