/*
 * Listener for the backup TWM ad. It shows that ad when it arrives and, on failure, may load a
 * backup METAAdInterstitial.
 */
package com.meldavo.imgfinder;

import com.taiwanmobile.pt.adp.view.TWMAd;
import com.taiwanmobile.pt.adp.view.TWMAdRequest.ErrorCode;
import com.taiwanmobile.pt.adp.view.TWMAdViewListener;
import com.Velbevel.ads.METAAdInterstitial;

class TwmSecondaryAdListener implements TWMAdViewListener
{
	final ActivityFinder activity;
	TwmSecondaryAdListener(ActivityFinder activityFinder)
	{
		activity = activityFinder;
	}
	public void onDismissScreen(TWMAd ad) 
	{
	}
	public void onFailedToReceiveAd(TWMAd ad, ErrorCode code) 
	{
	 	if(activity.metaAdBackup == null)
		{
			// The META fallback is created only when none exists yet and adConfigBackup[2] is "2";
			// any other setting leaves the failure without a fallback.
			if("2".equals(activity.adConfigBackup[2]))
			{
			activity.metaAdBackup = new METAAdInterstitial(activity, activity.adUnitIds[2]);
			activity.metaAdBackup.setListener(new MetaAdAfterTwmCallback(this));
			activity.metaAdBackup.load();
			}
		}
	}
	public void onLeaveApplication(TWMAd ad) 
	{
	}
	public void onPresentScreen(TWMAd ad) 
	{
	}
	public void onReceiveAd(TWMAd ad) 
	{
		// Compares by identity, so only the stored backup instance is shown, not another TWM ad
		// using this listener.
		if(ad == activity.twmAdBackup)
		{
			activity.twmAdBackup.show();
		}
	} 
}
