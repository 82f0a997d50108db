/*
 * Handles a pick in the search engine list by storing the tapped position as the engine choice,
 * showing its name, clearing the current search and closing the picker dialog.
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

class EngineItemClickListener implements AdapterView.OnItemClickListener {
    final ActivitySByImg activity;

    EngineItemClickListener(final ActivitySByImg activity) {
    	this.activity = activity;
	}
	@Override
	public void onItemClick(final AdapterView parent, final View view,
			final int position, final long id) {
		activity.engineIndex = position;
		// The position indexes engineNames directly, so list rows must follow that array's order.
		activity.providerNameView.setText(" " + activity.engineNames[activity.engineIndex]);
		activity.selectedPosition = position;
		activity.resetSearch();
		activity.providerDialog.dismiss();
	}
}
