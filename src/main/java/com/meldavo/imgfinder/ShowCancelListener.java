package com.meldavo.imgfinder;

import android.content.DialogInterface;

class ShowCancelListener implements DialogInterface.OnCancelListener {
	final ActivityShow activity;

	ShowCancelListener(ActivityShow showActivity) {
		this.activity = showActivity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Clearing running makes the download loop break before its next item.
		if (this.activity.downloadHolder.running[this.activity.downloadHolder.slot]) {
			this.activity.downloadHolder.running[this.activity.downloadHolder.slot] = false;
		}
	}
}
