package com.meldavo.imgfinder;

import com.Velbevel.ads.InterstitialAdListener;

class MetaAdBackupCallback implements InterstitialAdListener
{
    final ActivityFinder activity;
    MetaAdBackupCallback(ActivityFinder activityFinder)
    {
        this.activity = activityFinder;
    }
	public void onFailedToReceive() 
	{
	}
	public void onReceived() 
	{
		if(activity.metaAdBackup != null && activity.metaAdBackup.isReady())
		{
			activity.metaAdBackup.show();
		}
	}	
}
