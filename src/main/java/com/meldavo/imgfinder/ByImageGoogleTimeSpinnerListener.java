/*
 * Spinner callback that records the time choice as an index on the activity. It writes only that
 * one array slot and reads nothing back.
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the selected zero-based position in googleSettings[4]; ByImageGoogleResetListener
 * sets it back to 0.
 */
class ByImageGoogleTimeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ActivitySByImg activity;

    ByImageGoogleTimeSpinnerListener(final ActivitySByImg activity) {
    	super();
    	this.activity = activity;
    }

	@Override
	public void onItemSelected(final AdapterView parent, final View view, final int position,
			final long id) {
			activity.googleSettings[4] = position;
	}

	/**
	 * With no selection, the last stored index stays in place, so a later search still sees the
	 * earlier choice.
	 */
	@Override
	public void onNothingSelected(final AdapterView parent) {
	}
	
}
