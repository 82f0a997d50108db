package com.meldavo.imgfinder;

class DeleteResultRunnable implements Runnable {
	final DeleteRunnable task;
	final Boolean deleted;
	
	DeleteResultRunnable(DeleteRunnable task, Boolean deleted) {
		this.task = task;
		this.deleted = deleted;
	}

	/**
	 * Runs on the handler's thread. On failure it closes the loading dialog and shows an error. On
	 * success it leaves the dialog to reloadPhotos.
	 */
	public void run() {
		if (!deleted) {
			if (task.owner.photoMenu.photo.dialog != null && task.owner.photoMenu.photo.dialog.isShowing())
				task.owner.photoMenu.photo.dialog.dismiss();
			task.owner.photoMenu.photo.showToast(task.owner.photoMenu.photo.getString(R.string.str_deletefail));

		} else {
			task.owner.photoMenu.photo.shouldRefresh = true;
			task.owner.photoMenu.photo.reloadPhotos();
			
		}
	}
}
