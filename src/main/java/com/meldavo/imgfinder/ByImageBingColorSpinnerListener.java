/*
 * Spinner callback for the color filter in the by-image Bing options. It writes the selection into
 * activity.bingSettings[2].
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the selected zero-based position in bingSettings[2]; ByImageBingResetListener
 * sets it back to 0.
 */
class ByImageBingColorSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ActivitySByImg activity;

    ByImageBingColorSpinnerListener(final ActivitySByImg activity) {
    	super();
    	this.activity = activity;
    }

	@Override
	public void onItemSelected(final AdapterView parent, final View view, final int position,
			final long id) {
			// The field is read fresh on each call, so this write always goes into the array the
			// activity holds at that moment.
			activity.bingSettings[2] = position;
	}

	@Override
	public void onNothingSelected(final AdapterView parent) {
	}
	
}
