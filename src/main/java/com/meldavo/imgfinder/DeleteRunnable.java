/*
 * Deletes one photo file by path through the activity's PhotoManager. It posts the boolean result
 * to the activity's handler as a DeleteResultRunnable, which updates the UI.
 */
package com.meldavo.imgfinder;

class DeleteRunnable implements Runnable {
	final DeleteSureClickListener owner;
	final String path;
	
	DeleteRunnable(DeleteSureClickListener owner, String path) {
	
		this.owner = owner;
		this.path = path;
	}

	public void run() {
		Boolean deleted = owner.photoMenu.activity.photoManager.deletePhotoFile(path);
		owner.photoMenu.activity.handler.post(new DeleteResultRunnable(this, deleted));

	}

}
