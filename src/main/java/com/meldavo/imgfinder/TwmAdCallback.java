package com.meldavo.imgfinder;

import com.Velbevel.ads.t;

class TwmAdCallback implements t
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
		if(parent.activity.metaAdBackup != null && parent.activity.metaAdBackup.c())
		{
			parent.activity.metaAdBackup.b();
		}
	}
}
