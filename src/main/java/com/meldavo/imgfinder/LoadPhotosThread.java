package com.meldavo.imgfinder;

/**
 * Reads the album's photos off the UI thread, then sends what 0 so they are shown.
 */
class LoadPhotosThread implements Runnable {
	final ActivityFavPhoto photo;

	LoadPhotosThread(ActivityFavPhoto photo) {
		this.photo = photo;
	}

	@Override
	public void run() {
		photo.photoList = photo.photoManager.readPhotosByFolder(photo.folderName);
		photo.handler.sendEmptyMessage(0);
	}
}
