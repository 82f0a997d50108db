/*
 * Captures a grid position and its cell view when getView binds them, and on click passes both to
 * showItemMenu on the search activity.
 */
package com.meldavo.imgfinder;

import android.view.View;

class FeedMoreClickListener implements View.OnClickListener {

	final FeedGridAdapter adapter;
	final int position;
	final View itemView;

	FeedMoreClickListener(FeedGridAdapter feedGridAdapter, int position, View convertView) {
		this.adapter = feedGridAdapter;
		this.position = position;
		this.itemView = convertView;
	}

	@Override
	public void onClick(View view) {
		this.adapter.activity.showItemMenu(this.position, this.itemView);
	}
}
