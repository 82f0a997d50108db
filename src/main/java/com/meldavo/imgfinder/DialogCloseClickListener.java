/*
 * Click handler that closes the dialog it was built with when the attached view is tapped.
 */
package com.meldavo.imgfinder;

import android.app.AlertDialog;
import android.view.View;

class DialogCloseClickListener implements View.OnClickListener {
    final ActivityCommon activity;
    final AlertDialog dialog;
    
    DialogCloseClickListener(final ActivityCommon activity, final AlertDialog dialog) {
    	this.activity = activity;
    	this.dialog = dialog;
    }
    
	@Override
	public void onClick(View v) {
		// A null dialog makes the click do nothing instead of throwing.
		if(dialog != null) {
			dialog.dismiss();
		}
	}
}
