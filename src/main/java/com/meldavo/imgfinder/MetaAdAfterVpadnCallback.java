/*
 * Same chaining as the Twm variant, but reached through VpadnSecondaryAdListener: onReceived shows
 * metaAdBackup only if it is non-null and ready, and failures are ignored.
 */
package com.meldavo.imgfinder;

import com.Velbevel.ads.InterstitialAdListener;

class MetaAdAfterVpadnCallback implements InterstitialAdListener
{
	final VpadnSecondaryAdListener parent;
	MetaAdAfterVpadnCallback(VpadnSecondaryAdListener vpadnSecondaryAdListener)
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
