package com.meldavo.imgfinder;

import android.view.View;

class StopClickListener implements View.OnClickListener {
	final ActivityShow activity;

	StopClickListener(ActivityShow showActivity) {
		this.activity = showActivity;
	}

	@Override
	public void onClick(View view) {
		// The first press marks the slot's stop request, which ends the download loop. The hint shows
		// only if the slot was busy. The dialog always closes.
		if (!this.activity.downloadHolder
				.stopRequested[this.activity.downloadHolder.slot]) {
			this.activity.downloadHolder.stopRequested[this.activity.downloadHolder.slot] = true;
			if (this.activity.downloadHolder.running[this.activity.downloadHolder.slot]) {
				this.activity.handler.sendEmptyMessage(19);
			}
		}
		this.activity.downloadDialog.dismiss();
	}
}
