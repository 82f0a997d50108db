/*
 * Body of the thread that DeleteConfirmListener starts. It deletes the whole list with one
 * PhotoManager call, then posts the result to the handler so that DeleteDoneRunnable updates the
 * UI there.
 */
package com.meldavo.imgfinder;

import java.util.ArrayList;

class DeleteSelectedRunnable implements Runnable {
	final DeleteConfirmListener listener;
	final ArrayList files;

	DeleteSelectedRunnable(DeleteConfirmListener listener, ArrayList files) {
		this.listener = listener;
		this.files = files;
	}

	public void run() {
		Boolean deleted = listener.activity.photoManager.deletePhotos(files);
		listener.activity.handler.post(new DeleteDoneRunnable(this, deleted));

	}

}
