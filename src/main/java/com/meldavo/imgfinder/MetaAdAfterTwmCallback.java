/*
 * Interstitial listener chained from TwmSecondaryAdListener. When its ad arrives, it shows the
 * activity's metaAdBackup, but only if that backup exists and reports ready; a failure does
 * nothing.
 */
package com.meldavo.imgfinder;

import com.Velbevel.ads.InterstitialAdListener;

class MetaAdAfterTwmCallback implements InterstitialAdListener
{
	final TwmSecondaryAdListener parent;
	MetaAdAfterTwmCallback(TwmSecondaryAdListener twmSecondaryAdListener)
	{
		parent = twmSecondaryAdListener;
	}
	public void onFailedToReceive() 
	{
	}
	public void onReceived() 
	{
		if(parent.activity.metaAdBackup != null && parent.activity.metaAdBackup.isReady())
		{
			parent.activity.metaAdBackup.show();
		}
	}
}
