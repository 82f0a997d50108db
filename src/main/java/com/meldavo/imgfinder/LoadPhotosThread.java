/*
 * Background job for ActivityFavPhoto: it replaces photoList with the photos read for folderName,
 * then posts empty message 0 to the activity's handler.
 */
package com.meldavo.imgfinder;

/**
 * Reads the album's photos off the UI thread, then sends what 0 so they are shown.
 */
class LoadPhotosThread implements Runnable {
	final ActivityFavPhoto activity;

	LoadPhotosThread(ActivityFavPhoto activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.photoList = activity.photoManager.readPhotosByFolder(activity.folderName);
		activity.handler.sendEmptyMessage(0);
	}
}
