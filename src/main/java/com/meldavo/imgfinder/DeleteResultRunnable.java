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
			if (task.owner.dialogOwner.photo.dialog != null && task.owner.dialogOwner.photo.dialog.isShowing())
				task.owner.dialogOwner.photo.dialog.dismiss();
			task.owner.dialogOwner.photo.showToast(task.owner.dialogOwner.photo.getString(R.string.str_deletefail));

		} else {
			task.owner.dialogOwner.photo.shouldRefresh = true;
			task.owner.dialogOwner.photo.reloadPhotos();
			
		}
	}
}
