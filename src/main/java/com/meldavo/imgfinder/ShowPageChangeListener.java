/*
 * Keeps the show activity's feedPosition equal to the page the user selects and updates the
 * counter text.
 */
package com.meldavo.imgfinder;

class ShowPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

	final ActivityShow activity;

	ShowPageChangeListener(ActivityShow showActivity) {
		this.activity = showActivity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		this.activity.feedPosition = position;
		// position + 1 is summed before the string join, so position 0 of 12 reads 1/12.
		this.activity.feedInfoText.setText(position + 1 + "/"
				+ this.activity.feedCount);
	}
}
