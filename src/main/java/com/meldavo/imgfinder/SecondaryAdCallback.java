package com.meldavo.imgfinder;

import com.Velbevel.ads.InterstitialAdListener;

class SecondaryAdCallback implements InterstitialAdListener
{
	final VpadnSecondaryAdListener parent;
	SecondaryAdCallback(VpadnSecondaryAdListener vpadnSecondaryAdListener)
	{
		parent = vpadnSecondaryAdListener;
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
