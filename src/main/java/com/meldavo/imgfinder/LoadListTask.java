/*
 * Reads the photos of folderName into the activity's photoList, then sends empty message 0 to its
 * handler to signal the list is set.
 */
package com.meldavo.imgfinder;

class LoadListTask implements Runnable {
	final ActivityShow activity;

	LoadListTask(ActivityShow showActivity) {
		super();
		this.activity = showActivity;
	}

	@Override
	public void run() {
		this.activity.photoList = this.activity.photoManager
				.readPhotosByFolder(this.activity.folderName);
		this.activity.handler.sendEmptyMessage(0);
	}
}
