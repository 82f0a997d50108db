package com.meldavo.imgfinder;

/**
 * Reads the albums off the UI thread, then sends what 0 so they are shown.
 */
class LoadFavThread implements Runnable {
	final ActivityFav activity;
	final boolean shouldInit;

	LoadFavThread(ActivityFav activity, boolean shouldInit) {
		this.activity = activity;
		this.shouldInit = shouldInit;
	}

	@Override
	public void run() {
		activity.favItems = activity.loader.readAllAlbums(shouldInit);
		activity.handler.sendEmptyMessage(0);
	}
}
