/*
 * Background job for ActivityFav: it fills favItems from photoManager.readAllAlbums, passing the
 * deleteEmptyFolders flag, then posts an empty message 0 to the activity's handler.
 */
package com.meldavo.imgfinder;

/**
 * Reads the albums off the UI thread, then sends what 0 so they are shown.
 */
class LoadFavThread implements Runnable {
	final ActivityFav activity;
	final boolean deleteEmptyFolders;

	LoadFavThread(ActivityFav activity, boolean deleteEmptyFolders) {
		this.activity = activity;
		this.deleteEmptyFolders = deleteEmptyFolders;
	}

	@Override
	public void run() {
		activity.favItems = activity.photoManager.readAllAlbums(deleteEmptyFolders);
		activity.handler.sendEmptyMessage(0);
	}
}
