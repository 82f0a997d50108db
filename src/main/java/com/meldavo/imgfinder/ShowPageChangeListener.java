package com.meldavo.imgfinder;

class ShowPageChangeListener implements android.support.v4.view.ed {

	final ActivityShow activity;

	ShowPageChangeListener(ActivityShow showActivity) {
		this.activity = showActivity;
	}

	@Override
	public void a(int i, float v, int i1) {
	}

	@Override
	public void b(int i) {
	}

	@Override
	public void a(int i) {
		// Keeps feedPosition in step and shows it one-based, for example index 0 of 12 as "1/12".
		this.activity.feedPosition = i;
		this.activity.feedInfoText.setText(i + 1 + "/"
				+ this.activity.feedCount);
	}
}
