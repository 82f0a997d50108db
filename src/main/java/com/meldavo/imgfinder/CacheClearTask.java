/*
 * Runs clearCache on the settings activity, then posts CacheClearDoneToast to the UI thread
 * through runOnUiThread.
 */
package com.meldavo.imgfinder;

class CacheClearTask implements Runnable {
	final ActivitySetting activity;

	CacheClearTask(ActivitySetting setting) {
		this.activity = setting;
	}

	@Override
	public void run() {
		this.activity.clearCache(this.activity);
		this.activity.runOnUiThread(new CacheClearDoneToast(this));
	}
}
