/*
 * Click handler that dismisses the AlertDialog it was built with; the activity reference is only
 * stored.
 */
package com.meldavo.imgfinder;

import android.app.AlertDialog;
import android.view.View;

class CommonDismissListener implements View.OnClickListener {
	final ActivityCommon activity;
	final AlertDialog dialog;

	CommonDismissListener(ActivityCommon commonActivity, AlertDialog alertDialog) {
		this.activity = commonActivity;
		this.dialog = alertDialog;
	}

	@Override
	public void onClick(View view) {
		// With a null dialog the click does nothing.
		if (this.dialog != null) {
			this.dialog.dismiss();
		}
	}
}
