/*
 * Click handler for cancel buttons. It dismisses the dialog it was given or, without one, the
 * activity's exit dialog.
 */
package com.meldavo.imgfinder;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener
{
	final ActivityFinder activity;
	final Dialog dialog;
	/**
	 * With no dialog given, onClick falls back to activity.exitDialog.
	 */
	CancelClickListener(ActivityFinder activityFinder)
	{
		activity = activityFinder;
		dialog = null;
	}
	// the Cancel of ActionClickListener's album delete confirmation: closes that dialog
	CancelClickListener(ActionClickListener owner, Dialog dialog)
	{
		activity = null;
		this.dialog = dialog;
	}
	public void onClick(View v)
	{
		if(dialog != null)
		{
			dialog.dismiss();
		}
		else if(activity.exitDialog != null)
		{
			activity.exitDialog.dismiss();
		}
	}		
}
