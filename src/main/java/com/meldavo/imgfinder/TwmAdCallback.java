package com.meldavo.imgfinder;

import com.Velbevel.ads.InterstitialAdListener;

class TwmAdCallback implements InterstitialAdListener
{
	final TwmSecondaryAdListener parent;
	TwmAdCallback(TwmSecondaryAdListener twmSecondaryAdListener)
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
