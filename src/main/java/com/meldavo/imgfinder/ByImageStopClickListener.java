/*
 * Click handler for the download dialog's stop button. It reads and writes the stopped and
 * downloading flags of downloadHolder's current slot.
 */
package com.meldavo.imgfinder;

import android.view.View;

/**
 * Stop button. A slot already marked stopped only closes the dialog. Otherwise the slot is marked
 * stopped, and if it is still downloading, message 19 is sent first.
 */
class ByImageStopClickListener implements View.OnClickListener {

    final ActivitySByImg activity;
    
    ByImageStopClickListener(ActivitySByImg activity) {
        this.activity = activity;
    }
	
	@Override
	public void onClick(View v) {
		if(activity.downloadHolder.stopped[activity.downloadHolder.currentSlot]) {
			activity.downloadDialog.dismiss();
		} else {
			activity.downloadHolder.stopped[activity.downloadHolder.currentSlot] = true;
			// The hint goes through the handler, so ByImageHandlerCallback shows the toast as what
			// 19 on its own turn, after this click returns.
			if(activity.downloadHolder.downloading[activity.downloadHolder.currentSlot]) {
				activity.handler.sendEmptyMessage(19);
			}
			activity.downloadDialog.dismiss();
		}
	}
	
}
