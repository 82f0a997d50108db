/*
 * Handles the exit dialog's buttons. The confirm button stops the image loader, frees its memory
 * cache and exits the app, and every button then closes the dialog.
 */
package com.meldavo.imgfinder;

import android.view.View;

class SureClickListener implements View.OnClickListener
{
	final ActivityFinder activity;
	SureClickListener(ActivityFinder activityFinder)
	{
		activity = activityFinder;
	}
	public void onClick(View v)
	{
		if(v.getId() == R.id.btnSure)
		{
			if(activity.imageLoader != null)
			{
            	activity.imageLoader.stop();
				activity.imageLoader.clearMemoryCache();
			}
			activity.exitApp();
		}
		activity.exitDialog.dismiss();
	}
}
