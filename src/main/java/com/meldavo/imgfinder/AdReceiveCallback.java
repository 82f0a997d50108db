/*
 * Interstitial listener that shows the backup METAAdInterstitial as soon as one is received,
 * provided it exists and reports ready. Failures are ignored.
 */
package com.meldavo.imgfinder;

import com.Velbevel.ads.InterstitialAdListener;

class AdReceiveCallback implements InterstitialAdListener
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
		if(activity.metaAdBackup != null && activity.metaAdBackup.isReady())
		{
			activity.metaAdBackup.show();
		}
	}	
}
