/*
 * Click handler that closes its alert dialog, but only if one was given and it is still showing.
 */
package com.meldavo.imgfinder;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener
{
	final ActivityCommon activity;
	final AlertDialog dialog;
	DialogDismissListener(ActivityCommon activity, AlertDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}
	public void onClick(View v)
	{
		if(dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
	}	
}
