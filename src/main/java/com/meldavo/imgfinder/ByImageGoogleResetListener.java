/*
 * Handles the reset button of the by-image Google options. It replaces googleSettings with a new
 * zero array and moves the six spinners passed at construction back to position 0.
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.Spinner;

/**
 * Restores the six filter spinners and googleSettings to position 0.
 */
class ByImageGoogleResetListener implements View.OnClickListener {
    /**
     * This is the activity whose googleSettings array is replaced on each click.
     */
    final ActivitySByImg activity;
    final Spinner safeSpinner;
    final Spinner sizeSpinner;
    final Spinner colorSpinner;
    final Spinner typeSpinner;
    final Spinner timeSpinner;
    final Spinner rightsSpinner;

    /**
     * The order of the spinner arguments does not matter for the reset, since each one is only set
     * to position 0.
     */
    ByImageGoogleResetListener(final ActivitySByImg activity, final Spinner safeSpinner, final Spinner sizeSpinner,
            final Spinner colorSpinner, final Spinner typeSpinner, final Spinner timeSpinner, final Spinner rightsSpinner) {
    	this.activity = activity;
    	this.safeSpinner = safeSpinner;
    	this.sizeSpinner = sizeSpinner;
    	this.colorSpinner = colorSpinner;
    	this.typeSpinner = typeSpinner;
    	this.timeSpinner = timeSpinner;
    	this.rightsSpinner = rightsSpinner;
    }
    
	/**
	 * The array is replaced rather than cleared, so any code holding the old array still sees its
	 * old values.
	 */
	@Override
	public void onClick(final View v) {
		// A new array of six zeros covers slots 0 to 5, which the six Google spinner
		// listeners write. Any selection callbacks from the spinners below write the same 0.
		activity.googleSettings = new int[] {0,0,0,0,0,0};
		// Position 0 in each spinner lines the shown label up with the zero now held in its slot.
		safeSpinner.setSelection(0);
		sizeSpinner.setSelection(0);
		colorSpinner.setSelection(0);
		typeSpinner.setSelection(0);
		timeSpinner.setSelection(0);
		rightsSpinner.setSelection(0);
	}
}
