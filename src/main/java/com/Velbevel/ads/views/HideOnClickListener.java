package com.Velbevel.ads.views;

import android.view.View;

class HideOnClickListener implements View.OnClickListener {

	final ExpandoVideoView2 owner;

	HideOnClickListener(ExpandoVideoView2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.hide();
	}
}
