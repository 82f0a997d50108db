/*
 * Keeps the dialog passed at construction, and each click dismisses that same dialog.
 */
package com.meldavo.imgfinder;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the given dialog on click, and ignores a null dialog.
 */
class ButtonBarCancelListener implements View.OnClickListener {
	
	/**
	 * The dialog is fixed when the listener is built, so a dialog created later is not affected.
	 */
	final AlertDialog dialog;
	final ActivityCommon activity;
	
	ButtonBarCancelListener(ActivityCommon activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if(dialog != null) {
			dialog.dismiss();
		}
	}
	
}
