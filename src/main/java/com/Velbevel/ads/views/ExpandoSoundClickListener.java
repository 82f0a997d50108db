/*
 * Click handler for the expando's sound control. Taps that arrive before the prepared player has
 * been stored on the owner are ignored.
 */
package com.Velbevel.ads.views;

import android.view.View;

class ExpandoSoundClickListener implements View.OnClickListener {

	final ExpandoVideoView owner;

	ExpandoSoundClickListener(ExpandoVideoView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.mediaPlayer != null) {
			owner.toggleSound(owner.soundButton);
		}
	}
}
