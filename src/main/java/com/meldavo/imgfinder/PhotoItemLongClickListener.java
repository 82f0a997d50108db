package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press opens the photo's Share/Delete menu.
 */
class PhotoItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ActivityFavPhoto photo;

	PhotoItemLongClickListener(ActivityFavPhoto photo) {
		this.photo = photo;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		photo.showItemMenu(position);
		return true;
	}
}
