/*
 * Runs on the activity's handler after a single-file delete, which it reaches through
 * DeleteSureClickListener's photoMenu. On failure it closes the loading dialog and shows a toast;
 * on success it flags a refresh and reloads the photos.
 */
package com.meldavo.imgfinder;

class DeleteResultRunnable implements Runnable {
	final DeleteRunnable task;
	final Boolean deleted;
	
	DeleteResultRunnable(DeleteRunnable task, Boolean deleted) {
		this.task = task;
		this.deleted = deleted;
	}

	public void run() {
		if (!deleted) {
			if (task.owner.photoMenu.activity.dialog != null && task.owner.photoMenu.activity.dialog.isShowing())
				task.owner.photoMenu.activity.dialog.dismiss();
			task.owner.photoMenu.activity.showToast(task.owner.photoMenu.activity.getString(R.string.str_deletefail));

		} else {
			task.owner.photoMenu.activity.shouldRefresh = true;
			task.owner.photoMenu.activity.reloadPhotos();
			
		}
	}
}
