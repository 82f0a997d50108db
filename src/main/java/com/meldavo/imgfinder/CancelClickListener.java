package com.meldavo.imgfinder;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
	final ActivityFinder activity;
	CancelClickListener(ActivityFinder activityFinder)
	{
		activity = activityFinder;
	}
	public void onClick(View v)
	{
		if(activity.exitDialog != null)
		{
			activity.exitDialog.dismiss();
		}
	}		
}
