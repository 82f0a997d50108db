/*
 * Holds the views of a feed grid cell, found once, so FeedGridAdapter.getView can rebind a
 * recycled cell without searching again; the cell keeps it as its tag.
 */
package com.meldavo.imgfinder;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class FeedViewHolder {
	ImageView cover;
	LinearLayout infoWrapper;
	TextView title;
	TextView date;
	TextView info;
	ImageButton moreButton;
	RelativeLayout insideRoot;
	ImageView checkedOn;
	ImageView topMark;
	final FeedGridAdapter owner;

	FeedViewHolder(FeedGridAdapter ownerAdapter) {
		super();
		this.owner = ownerAdapter;
	}
}
