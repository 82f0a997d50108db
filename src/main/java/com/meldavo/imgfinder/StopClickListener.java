package com.meldavo.imgfinder;

import android.view.View;

class StopClickListener implements View.OnClickListener {
	final ActivityShow activity;

	StopClickListener(ActivityShow showActivity) {
		this.activity = showActivity;
	}

	@Override
	public void onClick(View view) {
		// The first press marks the slot visited, which ends the download loop. The hint shows
		// only if the slot was busy. The dialog always closes.
		if (!this.activity.downloadState
				.visited[this.activity.downloadState.selectedPosition]) {
			this.activity.downloadState.visited[this.activity.downloadState.selectedPosition] = true;
			if (this.activity.downloadState.checked[this.activity.downloadState.selectedPosition]) {
				this.activity.handler.sendEmptyMessage(19);
			}
		}
		this.activity.downloadDialog.dismiss();
	}
}
