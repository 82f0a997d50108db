/*
 * Caches the child views of one grid cell and is stored as the cell's tag, so
 * PhotoGridAdapter.getView can rebind a recycled cell without looking its views up again.
 */
package com.meldavo.imgfinder;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
	final PhotoGridAdapter adapter;
	ImageView cover;
	RelativeLayout root;
	ImageView checkedIcon;
	ImageView topIcon;
	LinearLayout infoWrapper;
	TextView title;
	TextView date;
	TextView info;
	ImageButton moreButton;
	
	ViewHolder(PhotoGridAdapter adapter) {
		this.adapter = adapter;
	}
}
