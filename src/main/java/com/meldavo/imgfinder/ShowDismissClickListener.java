/*
 * Closes the dialog it was built with on any click, whichever view was tapped, unlike
 * ShowDeleteConfirmListener, which checks the button id.
 */
package com.meldavo.imgfinder;

import android.app.Dialog;
import android.view.View;

class ShowDismissClickListener implements View.OnClickListener {
	final ActivityShow activity;
	final Dialog dialog;

	ShowDismissClickListener(ActivityShow showActivity, Dialog alertDialog) {
		this.activity = showActivity;
		this.dialog = alertDialog;
	}

	@Override
	public void onClick(View view) {
		// Closes the given dialog. A null dialog does nothing.
		if (this.dialog != null) {
			this.dialog.dismiss();
		}
	}
}
