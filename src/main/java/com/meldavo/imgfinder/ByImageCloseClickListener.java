package com.meldavo.imgfinder;

import android.view.View;

/**
 * Close button: clears the checked flag of the selected slot, then closes the dialog.
 * selectedPosition must already be a valid slot.
 */
class ByImageCloseClickListener implements View.OnClickListener {

    final ActivitySByImg activity;
    
    ByImageCloseClickListener(ActivitySByImg activity) {
        this.activity = activity;
    }
    
	@Override
	public void onClick(View v) {
		if(activity.downloadHolder.checkedFlags[activity.downloadHolder.selectedPosition]) {
			activity.downloadHolder.checkedFlags[activity.downloadHolder.selectedPosition] = false;
		}
		activity.downloadDialog.dismiss();
	}
	
}
