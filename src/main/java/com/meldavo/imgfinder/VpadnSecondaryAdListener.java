/*
 * Listener for the backup Vpadn ad. It shows that ad when it arrives and, on failure, may load a
 * backup METAAdInterstitial.
 */
package com.meldavo.imgfinder;

import com.vpadn.ads.VpadnAd;
import com.vpadn.ads.VpadnAdListener;
import com.vpadn.ads.VpadnAdRequest.VpadnErrorCode;
import com.Velbevel.ads.METAAdInterstitial;

class VpadnSecondaryAdListener implements VpadnAdListener
{
	final ActivityFinder activity;
	VpadnSecondaryAdListener(ActivityFinder activityFinder)
	{
		activity = activityFinder;
	}
	public void onVpadnDismissScreen(VpadnAd ad) 
	{	
	}
	public void onVpadnFailedToReceiveAd(VpadnAd ad,
			VpadnErrorCode code) 
	{
	 if(activity.metaAdBackup == null)
		{
			// The META fallback is created only when none exists yet and adConfigBackup[2] is "2";
			// any other setting leaves the failure without a fallback.
			if("2".equals(activity.adConfigBackup[2]))
			{
			activity.metaAdBackup = new METAAdInterstitial(activity, activity.adUnitIds[2]);
			activity.metaAdBackup.setListener(new MetaAdAfterVpadnCallback(this));
			activity.metaAdBackup.load();
			}
		}
	}	
	public void onVpadnLeaveApplication(VpadnAd ad) 
	{
	}
	public void onVpadnPresentScreen(VpadnAd ad) 
	{
	}
	public void onVpadnReceiveAd(VpadnAd ad) 
	{
		// Compares by identity, so only the stored backup instance is shown, not another Vpadn ad
		// using this listener.
		if(ad == activity.vpadnAdBackup)
		{
			activity.vpadnAdBackup.show();
		}
	}
}
