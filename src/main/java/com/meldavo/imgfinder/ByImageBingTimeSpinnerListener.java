/*
 * Spinner callback for the time filter in the by-image Bing options. It writes the selection into
 * activity.bingSettings[6].
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the selected zero-based position in bingSettings[6]; ByImageBingResetListener
 * sets it back to 0.
 */
class ByImageBingTimeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ActivitySByImg activity;
 
    ByImageBingTimeSpinnerListener(final ActivitySByImg activity) {
    	super();
    	this.activity = activity;
    }

	@Override
	public void onItemSelected(final AdapterView parent, final View view, final int position,
			final long id) {
			// Slot 6 is the last of the seven that the reset creates, so the array must have at
			// least seven slots.
			activity.bingSettings[6] = position;
	}

	@Override
	public void onNothingSelected(final AdapterView parent) {
	}
	
}
