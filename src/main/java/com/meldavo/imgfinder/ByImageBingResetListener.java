package com.meldavo.imgfinder;

import android.view.View;
import android.widget.Spinner;

class ByImageBingResetListener implements View.OnClickListener {
    final ActivitySByImg activity;
    final Spinner spinner0;
    final Spinner spinner1;
    final Spinner spinner2;
    final Spinner spinner3;
    final Spinner spinner4;
    final Spinner spinner5;

    ByImageBingResetListener(final ActivitySByImg activity, final Spinner spinner0, final Spinner spinner1,
            final Spinner spinner2, final Spinner spinner3, final Spinner spinner4, final Spinner spinner5) {
    	this.activity = activity;
    	this.spinner0 = spinner0;
    	this.spinner1 = spinner1;
    	this.spinner2 = spinner2;
    	this.spinner3 = spinner3;
    	this.spinner4 = spinner4;
    	this.spinner5 = spinner5;
    	
    }
    
	@Override
	public void onClick(final View v) {
		// bingSettings becomes seven zeros, slots 0 to 6; the six spinners below are set back to
		// position 0.
		activity.bingSettings = new int[] {0,0,0,0,0,0,0};
		spinner0.setSelection(0);
		spinner1.setSelection(0);
		spinner2.setSelection(0);
		spinner3.setSelection(0);
		spinner4.setSelection(0);
		spinner5.setSelection(0);
	}
}
