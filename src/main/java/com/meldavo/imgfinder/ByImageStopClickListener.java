package com.meldavo.imgfinder;

import android.view.View;

/**
 * Stop button. A slot already marked done only closes the dialog. Otherwise the slot is marked
 * done, and if it is still checked, message 19 is sent first.
 */
class ByImageStopClickListener implements View.OnClickListener {

    final ActivitySByImg activity;
    
    ByImageStopClickListener(ActivitySByImg activity) {
        this.activity = activity;
    }
	
	@Override
	public void onClick(View v) {
		if(activity.downloadHolder.doneFlags[activity.downloadHolder.selectedPosition]) {
			activity.downloadDialog.dismiss();
		} else {
			activity.downloadHolder.doneFlags[activity.downloadHolder.selectedPosition] = true;
			if(activity.downloadHolder.checkedFlags[activity.downloadHolder.selectedPosition]) {
				activity.handler.sendEmptyMessage(19);
			}
			activity.downloadDialog.dismiss();
		}
	}
	
}
