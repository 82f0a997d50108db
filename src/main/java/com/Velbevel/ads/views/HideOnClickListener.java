/*
 * Hides the expando whenever the view this listener is attached to is clicked.
 */
package com.Velbevel.ads.views;

import android.view.View;

class HideOnClickListener implements View.OnClickListener {

	final ExpandoVideoView owner;

	HideOnClickListener(ExpandoVideoView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.hide();
	}
}
