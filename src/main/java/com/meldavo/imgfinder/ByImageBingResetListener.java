/*
 * Handles the reset button of the by-image Bing options. It swaps in a new zero bingSettings array
 * and moves the six filter spinners back to position 0. The spinners are the ones passed at
 * construction.
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.Spinner;

class ByImageBingResetListener implements View.OnClickListener {
    /**
     * This is the activity whose bingSettings array is replaced, and it is set once.
     */
    final ActivitySByImg activity;
    final Spinner sizeSpinner;
    final Spinner colorSpinner;
    final Spinner typeSpinner;
    final Spinner aspectSpinner;
    final Spinner faceSpinner;
    final Spinner timeSpinner;

    ByImageBingResetListener(final ActivitySByImg activity, final Spinner sizeSpinner, final Spinner colorSpinner,
            final Spinner typeSpinner, final Spinner aspectSpinner, final Spinner faceSpinner, final Spinner timeSpinner) {
    	this.activity = activity;
    	this.sizeSpinner = sizeSpinner;
    	this.colorSpinner = colorSpinner;
    	this.typeSpinner = typeSpinner;
    	this.aspectSpinner = aspectSpinner;
    	this.faceSpinner = faceSpinner;
    	this.timeSpinner = timeSpinner;
    	
    }
    
	/**
	 * The new array replaces the old one, so any copy of the old reference keeps the old values.
	 */
	@Override
	public void onClick(final View v) {
		// bingSettings becomes seven zeros, slots 0 to 6; the six spinners below are set back to
		// position 0.
		activity.bingSettings = new int[] {0,0,0,0,0,0,0};
		// The spinner listeners write into whatever array the activity holds at the time of each
		// call, so any callback fired by these calls writes 0 into the new array.
		sizeSpinner.setSelection(0);
		colorSpinner.setSelection(0);
		typeSpinner.setSelection(0);
		aspectSpinner.setSelection(0);
		faceSpinner.setSelection(0);
		timeSpinner.setSelection(0);
	}
}
