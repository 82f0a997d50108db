/*
 * Long-press handler that passes the pressed position to ActivityFavPhoto.showItemMenu and returns
 * true, so the press is consumed and no click follows.
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press opens the photo's Share/Delete menu.
 */
class PhotoItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ActivityFavPhoto activity;

	PhotoItemLongClickListener(ActivityFavPhoto activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.showItemMenu(position);
		return true;
	}
}
