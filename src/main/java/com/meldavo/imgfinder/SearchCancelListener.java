package com.meldavo.imgfinder;

import android.content.DialogInterface;

/**
 * Cancelling the dialog clears the downloading flag of the slot at currentSlot, which must index the
 * downloading array.
 */
class SearchCancelListener implements DialogInterface.OnCancelListener {
	final ActivitySearch activity;

	SearchCancelListener(ActivitySearch search) {
		super();
		this.activity = search;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.downloadHolder.downloading[activity.downloadHolder.currentSlot])
			activity.downloadHolder.downloading[activity.downloadHolder.currentSlot] = false;
	}
}
