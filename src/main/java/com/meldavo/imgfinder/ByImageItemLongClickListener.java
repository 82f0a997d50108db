/*
 * Forwards a long press on a grid item to the activity's item menu, passing the row's position and
 * the pressed view.
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the item menu for the row; returning true consumes the long press, so no click follows.
 */
class ByImageItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ActivitySByImg activity;

	ByImageItemLongClickListener(final ActivitySByImg activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(final AdapterView parent,
			final View view, final int position, final long id) {
		activity.showItemMenu(position, view);
		return true;
	}
}
