/*
 * Click handler that closes the dialog it was built with, or does nothing when that dialog is
 * null.
 */
package com.meldavo.imgfinder;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final PhotoItemMenuListener owner;
	final Dialog dialog;
	
	DismissClickListener(PhotoItemMenuListener owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (dialog != null)
			dialog.dismiss();
	}
}
