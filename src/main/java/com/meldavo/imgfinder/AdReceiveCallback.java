package com.meldavo.imgfinder;

import com.Velbevel.ads.t;

class AdReceiveCallback implements t
{
    final ActivityFinder activity;
    AdReceiveCallback(ActivityFinder activityFinder)
    {
        this.activity = activityFinder;
    }
	public void onFailedToReceive() 
	{
	}
	public void onReceived() 
	{
		if(activity.metaAdBackup != null && activity.metaAdBackup.c())
		{
			activity.metaAdBackup.b();
		}
	}	
}
