/*
 * Deletes the chosen files when the confirm button of a delete dialog is clicked. It shows a
 * loading dialog, starts a thread running DeleteSelectedRunnable and closes the confirmation
 * dialog; DeleteDoneRunnable later reports the result.
 */
package com.meldavo.imgfinder;

import android.app.AlertDialog;
import android.view.View;

import java.util.ArrayList;

class DeleteConfirmListener implements View.OnClickListener {
	final ActivityFavPhoto activity;
	final ArrayList files;
	final AlertDialog dialog;

	DeleteConfirmListener(ActivityFavPhoto activity, ArrayList files, AlertDialog dialog) {
		this.activity = activity;
		this.files = files;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Clicks from any view other than btnSure do nothing.
		if (v.getId() == R.id.btnSure) {
			// An older loading dialog is closed before the reference is replaced, so it does not
			// stay on screen with nothing pointing at it.
			if (activity.dialog != null && activity.dialog.isShowing())
				activity.dialog.dismiss();
			activity.dialog = activity.showLoadingDialog(activity.getString(R.string.str_deleteing), true);
			startDeleteThread(files);

			dialog.dismiss();
		}

	}

	private void startDeleteThread(ArrayList files) {
		new Thread(new DeleteSelectedRunnable(this, files)).start();
	}
}
