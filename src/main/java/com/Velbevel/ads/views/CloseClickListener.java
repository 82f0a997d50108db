package com.Velbevel.ads.views;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final ExpandoVideoView owner;

	CloseClickListener(ExpandoVideoView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.toggleExpand();
	}
}
