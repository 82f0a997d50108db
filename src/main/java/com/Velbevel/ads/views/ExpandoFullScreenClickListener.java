/*
 * Forwards every tap on the expando's fullscreen control to ExpandoVideoView.toggleExpand and
 * keeps no state of its own.
 */
package com.Velbevel.ads.views;

import android.view.View;

class ExpandoFullScreenClickListener implements View.OnClickListener {

	final ExpandoVideoView owner;

	ExpandoFullScreenClickListener(ExpandoVideoView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.toggleExpand();
	}
}
