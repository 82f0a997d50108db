/*
 * Calls deletePhotoFile on path and posts the outcome, wrapped in a DeleteResultTask, to the
 * activity's handler to be handled there.
 */
package com.meldavo.imgfinder;

class DeleteTask implements Runnable {
	final ShowDeleteConfirmListener owner;
	final String path;

	DeleteTask(ShowDeleteConfirmListener owner, String path) {
		this.owner = owner;
		this.path = path;
	}

	@Override
	public void run() {
		Boolean isDeleted = this.owner.activity.photoManager
				.deletePhotoFile(this.path);
		this.owner.activity.handler.post(new DeleteResultTask(this, isDeleted));
	}
}
