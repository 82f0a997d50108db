/*
 * Stops the download slot that is currently shown and closes the download dialog. Both the flag
 * array and the slot index come from activity.downloadHolder.
 */
package com.meldavo.imgfinder;

import android.view.View;

/**
 * Close button: clears the downloading flag of the current slot, then closes the dialog.
 * currentSlot must already be a valid slot.
 */
class ByImageCloseClickListener implements View.OnClickListener {

    final ActivitySByImg activity;
    
    ByImageCloseClickListener(ActivitySByImg activity) {
        this.activity = activity;
    }
    
	@Override
	public void onClick(View v) {
		// The check only skips a write. After this line the flag is false either way, and an index
		// out of range throws here before the dialog is dismissed.
		if(activity.downloadHolder.downloading[activity.downloadHolder.currentSlot]) {
			activity.downloadHolder.downloading[activity.downloadHolder.currentSlot] = false;
		}
		// The dialog is dismissed whether or not the slot was downloading.
		activity.downloadDialog.dismiss();
	}
	
}
