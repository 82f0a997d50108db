package com.meldavo.imgfinder;

import com.Velbevel.ads.t;

class SecondaryAdCallback implements t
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
		if(parent.activity.metaAdBackup != null && parent.activity.metaAdBackup.c())
		{
			parent.activity.metaAdBackup.b();
		}
	}	
}
