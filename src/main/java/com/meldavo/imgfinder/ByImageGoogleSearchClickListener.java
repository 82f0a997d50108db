/*
 * Click handler that hands a button press to the activity's search reset. It keeps no state beyond
 * the activity reference it was built with.
 */
package com.meldavo.imgfinder;

import android.view.View;

/**
 * Resets the search, then closes the more-dialog.
 */
class ByImageGoogleSearchClickListener implements View.OnClickListener {
    final ActivitySByImg activity;

    ByImageGoogleSearchClickListener(final ActivitySByImg activity) {
    	this.activity = activity;
    }
    
	@Override
	public void onClick(final View v) {
		activity.resetSearch();
		activity.moreDialog.dismiss();
	}
}
