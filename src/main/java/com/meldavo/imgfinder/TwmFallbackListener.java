/*
 * When a TWM ad fails to load, creates and loads one METAAdInterstitial from adUnitIds[2]. All
 * other ad events are ignored.
 */
package com.meldavo.imgfinder;

import com.taiwanmobile.pt.adp.view.TWMAd;
import com.taiwanmobile.pt.adp.view.TWMAdRequest.ErrorCode;
import com.taiwanmobile.pt.adp.view.TWMAdViewListener;
import com.Velbevel.ads.METAAdInterstitial;

class TwmFallbackListener implements TWMAdViewListener
{
	final ActivityFinder activity;
	TwmFallbackListener(ActivityFinder activityFinder)
	{
		activity = activityFinder;
	}
	public void onDismissScreen(TWMAd ad) 
	{
	}
	public void onFailedToReceiveAd(TWMAd ad, ErrorCode code) 
	{
		// The null check means the fallback is built only while activity.metaAd is unset, so
		// repeated failures don't stack loads.
		if(activity.metaAd == null)
		{
        	activity.metaAd = new METAAdInterstitial(activity, activity.adUnitIds[2]);
        	activity.metaAd.load();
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
	} 
}
