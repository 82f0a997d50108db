package com.meldavo.imgfinder;

import android.app.AlertDialog;
import android.view.View;

import java.util.ArrayList;

class DeleteConfirmListener implements View.OnClickListener {
	final ActivityFavPhoto photo;
	final ArrayList files;
	final AlertDialog dialog;

	DeleteConfirmListener(ActivityFavPhoto photo, ArrayList files, AlertDialog dialog) {
		this.photo = photo;
		this.files = files;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Only the confirm button acts. Other clicks leave the confirm dialog open.
		if (v.getId() == R.id.btnSure) {
			// Any earlier dialog is closed first, so the loading dialog replaces it instead of
			// stacking on it.
			if (photo.dialog != null && photo.dialog.isShowing())
				photo.dialog.dismiss();
			photo.dialog = photo.showLoadingDialog(photo.getString(R.string.str_deleteing), true);
			startDeleteThread(files);

			dialog.dismiss();
		}

	}

	private void startDeleteThread(ArrayList files) {
		new Thread(new DeleteSelectedRunnable(this, files)).start();
	}
}
