package com.meldavo.imgfinder;

class ShowPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

	final ActivityShow activity;

	ShowPageChangeListener(ActivityShow showActivity) {
		this.activity = showActivity;
	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}

	@Override
	public void onPageSelected(int i) {
		// Keeps feedPosition in step and shows it one-based, for example index 0 of 12 as "1/12".
		this.activity.feedPosition = i;
		this.activity.feedInfoText.setText(i + 1 + "/"
				+ this.activity.feedCount);
	}
}
