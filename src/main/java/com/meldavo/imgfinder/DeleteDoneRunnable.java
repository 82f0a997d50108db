package com.meldavo.imgfinder;

class DeleteDoneRunnable implements Runnable {
	final DeleteSelectedRunnable task;
	final Boolean deleted;
	
	DeleteDoneRunnable(DeleteSelectedRunnable task, Boolean deleted) {
		this.task = task;
		this.deleted = deleted;
	}
	
	public void run() {
		// On failure the loading dialog is closed before the toast, so the message stays visible.
		if (!deleted) {
			if (task.listener.photo.dialog != null && task.listener.photo.dialog.isShowing())
				task.listener.photo.dialog.dismiss();
			task.listener.photo.showToast(task.listener.photo.getString(R.string.str_deletefail));

		} else {
			// Set before reloadPhotos so the reload sees it.
			task.listener.photo.shouldRefresh = true;
			task.listener.photo.reloadPhotos();
			
		}
	}
}
