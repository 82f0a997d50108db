/*
 * Closes the viewer's download dialog and clears the running flag of its slot, which makes
 * ShowDownloadTask leave its loop at the next item instead of saving it.
 */
package com.meldavo.imgfinder;

import android.view.View;

class ShowCloseClickListener implements View.OnClickListener {
    final ActivityShow activity;
	
	ShowCloseClickListener(ActivityShow act) {
		activity = act;		
	}
	
	@Override
	public void onClick(View v) {
		// slot must index running (0 to 9). Only a set flag is cleared, and the dialog
		// closes either way.
		if (activity.downloadHolder.running[activity.downloadHolder.slot])
			activity.downloadHolder.running[activity.downloadHolder.slot] = false;
		activity.downloadDialog.dismiss();
    }
}
