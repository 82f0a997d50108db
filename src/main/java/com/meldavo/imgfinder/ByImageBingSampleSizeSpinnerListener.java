/*
 * Spinner callback for the sample-size choice in the by-image Bing options. It stores the
 * selection in activity.inSampleSizes[0].
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

/**
 * Writes the selected position into inSampleSizes[0], the same slot as
 * ByImageGoogleSampleSizeSpinnerListener.
 */
class ByImageBingSampleSizeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ActivitySByImg activity;
    
    ByImageBingSampleSizeSpinnerListener(final ActivitySByImg activity) {
    	super();
    	this.activity = activity;
	}

	@Override
	public void onItemSelected(final AdapterView parent, final View view, final int position,
			final long id) {
			activity.inSampleSizes[0] = position;
	}

	/**
	 * When nothing is selected, inSampleSizes[0] keeps its last value.
	 */
	@Override
	public void onNothingSelected(final AdapterView parent) {
	}
	
}
