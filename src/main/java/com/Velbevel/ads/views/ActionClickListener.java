package com.Velbevel.ads.views;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

	final ExpandoVideoView owner;

	ActionClickListener(ExpandoVideoView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.mediaPlayer != null) {
			owner.toggleSound(owner.soundButton);
		}
	}
}
