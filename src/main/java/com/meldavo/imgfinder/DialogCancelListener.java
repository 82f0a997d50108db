package com.meldavo.imgfinder;

import android.content.DialogInterface;

/**
 * Runs when the dialog is cancelled by back or an outside tap. It clears the downloading flag of
 * the current slot, the same as the close button.
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {

	final ActivitySByImg activity;
	
	DialogCancelListener(ActivitySByImg activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if(activity.downloadHolder.downloading[activity.downloadHolder.currentSlot]) {
			activity.downloadHolder.downloading[activity.downloadHolder.currentSlot] = false;
		}
	}
	
}
