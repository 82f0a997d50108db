/*
 * Worker job that loads either the version page (type 1) or the server config into the shared
 * prefsValues array. It then posts message 3 with the boolean result to uiHandler.
 */
package com.meldavo.imgfinder;

import android.os.Message;

class FetchPageRunnable implements Runnable
{
	final ActivityFinder activity;
	final int pageType;
	FetchPageRunnable(ActivityFinder activityFinder, int type)
	{
		activity = activityFinder;
		pageType = type;
	}
	public void run()
	{
		Message msg = activity.uiHandler.obtainMessage();
		boolean succeed = false;
		if(pageType == 1)
		{
			succeed = activity.imageSearcher.loadVersionInfo("http://blog.example/2016/03/if1.html", "#post-body-3147104559313845636", 
		activity.prefsValues);
		}
		else
		{
			succeed = activity.imageSearcher.fetchConfig(activity.serverUrl+"/oth1/api/oth/2", activity.prefsValues);
		}
		// The boolean is boxed here, and the receiver gets it back with a boolean cast.
		msg.obj = succeed;
		msg.what = 3;
		activity.uiHandler.sendMessage(msg);
	}	
}
