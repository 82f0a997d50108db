/*
 * Runs on the activity's handler after a multi-file delete and turns the boolean result into UI
 * changes. On failure it closes the loading dialog and shows a toast; on success it flags the
 * activity for refresh and reloads the photos.
 */
package com.meldavo.imgfinder;

class DeleteDoneRunnable implements Runnable {
	final DeleteSelectedRunnable task;
	final Boolean deleted;
	
	DeleteDoneRunnable(DeleteSelectedRunnable task, Boolean deleted) {
		this.task = task;
		this.deleted = deleted;
	}
	
	public void run() {
		if (!deleted) {
			if (task.listener.activity.dialog != null && task.listener.activity.dialog.isShowing())
				task.listener.activity.dialog.dismiss();
			task.listener.activity.showToast(task.listener.activity.getString(R.string.str_deletefail));

		} else {
			task.listener.activity.shouldRefresh = true;
			task.listener.activity.reloadPhotos();
			
		}
	}
}
