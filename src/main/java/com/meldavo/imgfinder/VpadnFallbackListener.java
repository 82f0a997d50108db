/*
 * When a Vpadn ad fails to load, creates and loads one METAAdInterstitial from adUnitIds[2]. All
 * other Vpadn events are ignored.
 */
package com.meldavo.imgfinder;

import com.vpadn.ads.VpadnAd;
import com.vpadn.ads.VpadnAdListener;
import com.vpadn.ads.VpadnAdRequest.VpadnErrorCode;
import com.Velbevel.ads.METAAdInterstitial;

class VpadnFallbackListener implements VpadnAdListener
{
	final ActivityFinder activity;
	VpadnFallbackListener(ActivityFinder activityFinder)
	{
		activity = activityFinder;
	}
	
	public void onVpadnDismissScreen(VpadnAd ad) 
	{	
	}
	public void onVpadnFailedToReceiveAd(VpadnAd ad,
			VpadnErrorCode code) 
	{
        // The null check means the fallback is built only while activity.metaAd is unset, so
        // repeated failures don't stack loads.
        if(activity.metaAd == null)
        {
			activity.metaAd = new METAAdInterstitial(activity, activity.adUnitIds[2]);
			activity.metaAd.load();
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
	}
}
