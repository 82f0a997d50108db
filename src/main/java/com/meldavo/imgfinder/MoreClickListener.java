/*
 * Ties one grid position to its more button, so that a click opens the activity's item menu for
 * that position.
 */
package com.meldavo.imgfinder;

import android.view.View;

class MoreClickListener implements View.OnClickListener {
	final PhotoGridAdapter adapter;
	final int position;
	
	MoreClickListener(PhotoGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		adapter.activity.showItemMenu(position);
	}
}
