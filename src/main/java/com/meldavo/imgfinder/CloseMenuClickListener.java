package com.meldavo.imgfinder;

import android.view.View;

/**
 * Resets the search, then closes the more-dialog.
 */
class CloseMenuClickListener implements View.OnClickListener {
    final ActivitySByImg activity;

    CloseMenuClickListener(final ActivitySByImg act) {
    	this.activity = act;
    }
 
	@Override
	public void onClick(final View v) {
		activity.resetSearch();

		activity.moreDialog.dismiss();
	}
}
