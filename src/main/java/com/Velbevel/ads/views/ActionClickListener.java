package com.Velbevel.ads.views;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

	final ExpandoVideoView2 owner;

	ActionClickListener(ExpandoVideoView2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.mediaPlayer != null) {
			owner.toggleSound(owner.soundButton);
		}
	}
}
