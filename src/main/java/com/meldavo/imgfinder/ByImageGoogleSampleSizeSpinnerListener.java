/*
 * Spinner callback that copies the chosen entry's index into the activity's shared array. It keeps
 * no state of its own beyond the activity it was built with.
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the selected zero-based position in inSampleSizes[0], the same slot that
 * ByImageBingSampleSizeSpinnerListener writes.
 */
class ByImageGoogleSampleSizeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ActivitySByImg activity;

    ByImageGoogleSampleSizeSpinnerListener(final ActivitySByImg activity) {
    	super();
    	this.activity = activity;
    }

	@Override
	public void onItemSelected(final AdapterView parent, final View view, final int position,
			final long id) {
			activity.inSampleSizes[0] = position;
	}

	/**
	 * Clearing the selection leaves the last stored index unchanged.
	 */
	@Override
	public void onNothingSelected(final AdapterView parent) {
	}
	
}
