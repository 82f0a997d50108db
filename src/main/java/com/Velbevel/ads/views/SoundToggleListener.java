/*
 * Click listener that toggles the view's sound button, ignoring clicks until the view has a media
 * player.
 */
package com.Velbevel.ads.views;

import android.view.View;

class SoundToggleListener implements View.OnClickListener {

	@Override
	public void onClick(View view) {
		if (this.view.mediaPlayer != null) {
			this.view.toggleSound(this.view.soundButton);
		}
	}

	final CrazyVideoView view;
	SoundToggleListener(CrazyVideoView view) {
		this.view = view;
	}

}
