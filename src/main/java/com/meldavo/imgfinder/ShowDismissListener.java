/*
 * When the dialog is dismissed, shuts down the download holder's adapter and clears the reference,
 * so a second dismiss does nothing.
 */
package com.meldavo.imgfinder;

import android.content.DialogInterface;

class ShowDismissListener implements DialogInterface.OnDismissListener {
	final ActivityShow activity;

	ShowDismissListener(ActivityShow showActivity) {
		this.activity = showActivity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (this.activity.downloadHolder.adapter != null) {
			this.activity.downloadHolder.adapter.shutdown();
			this.activity.downloadHolder.adapter = null;
		}
	}
}
