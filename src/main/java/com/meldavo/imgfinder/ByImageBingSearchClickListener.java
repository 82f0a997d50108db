/*
 * A click calls activity.resetSearch() first and then closes moreDialog.
 */
package com.meldavo.imgfinder;

import android.view.View;

/**
 * Resets the search, then closes the more-dialog.
 */
class ByImageBingSearchClickListener implements View.OnClickListener {
    final ActivitySByImg activity;

    ByImageBingSearchClickListener(final ActivitySByImg activity) {
    	this.activity = activity;
    }
 
	@Override
	public void onClick(final View v) {
		activity.resetSearch();

		// moreDialog must not be null here, or the click throws a NullPointerException.
		activity.moreDialog.dismiss();
	}
}
