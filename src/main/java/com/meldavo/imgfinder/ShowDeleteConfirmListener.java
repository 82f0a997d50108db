/*
 * Carries out a confirmed photo deletion from the viewer. onClick marks the activity changed,
 * shows a deleting dialog in place of pendingDialog, reads the photo's path and hands it to a
 * DeleteTask on a new thread, then closes the confirmation dialog.
 */
package com.meldavo.imgfinder;

import android.app.Dialog;
import android.view.View;

class ShowDeleteConfirmListener implements View.OnClickListener {
	final ActivityShow activity;
	final Dialog dialog;
	final int position;

	ShowDeleteConfirmListener(ActivityShow activity,
								  int position, Dialog dialog) {
		this.activity = activity;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// Only the confirm button acts. It replaces any pending dialog with a deleting one and
		// deletes on a worker thread.
		if (view.getId() == R.id.btnSure) {
			// Set before the worker starts, so the flag holds even if the deletion itself later
			// fails.
			this.activity.hasChanged = true;
			if (this.activity.pendingDialog != null
					&& this.activity.pendingDialog.isShowing()) {
				this.activity.pendingDialog.dismiss();
			}
			this.activity.pendingDialog = this.activity
					.showLoadingDialog(
							this.activity
									.getString(R.string.str_deleteing),
							true);
			// position indexes photoList and is read here on the UI thread, before the worker
			// starts.
			String filePath = this.activity.photoList.get(position)
					.path;
			deleteFile(filePath);
			this.dialog.dismiss();
		}
	}

	/**
	 * Each call starts its own thread, and the task gets this listener along with the path.
	 */
	private void deleteFile(final String filePath) {
		new Thread(new DeleteTask(this, filePath)).start();
	}
}
