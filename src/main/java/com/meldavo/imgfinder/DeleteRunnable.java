package com.meldavo.imgfinder;

/**
 * Deletes one file off the UI thread and posts the result through the activity handler.
 */
class DeleteRunnable implements Runnable {
	final DeleteWrapper owner;
	final String path;
	
	DeleteRunnable(DeleteWrapper owner, String path) {
	
		this.owner = owner;
		this.path = path;
	}

	public void run() {
		Boolean deleted = owner.dialogOwner.photo.loader.deletePhotoFile(path);
		owner.dialogOwner.photo.handler.post(new DeleteResultRunnable(this, deleted));

	}

}
