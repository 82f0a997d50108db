/*
 * Turns worker messages into screen updates, with all state kept in fields of the shared
 * ActivityFinder. Message 3 carries a boolean config result and, on success, splits the preference
 * strings into ad settings and builds the primary and footer AdHelper objects. Message 2 only
 * refreshes the history adapter, and message 199 carries the downloaded update file or null.
 * Messages 1 and 3 leave the switch and reach the adapter rebuild at the end. The footer ad is
 * attached once, by whichever of message 3 or message 1 meets its conditions first, guarded by
 * adsLoaded.
 */
package com.meldavo.imgfinder;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.ad.AdHelper;

import java.io.File;

class ActivityFinderHandler implements Handler.Callback
{
    final ActivityFinder activity;
    ActivityFinderHandler(ActivityFinder activityFinder)
    {
        activity = activityFinder;
    }
	/**
	 * Every path returns false, so the owning Handler's own handleMessage still runs after this
	 * callback.
	 */
	public boolean handleMessage(Message msg) 
	{
		// Drops messages that arrive once the activity is finishing, since every branch touches
		// its views.
		if(activity.isFinishing())
		{
			return false;
		}
		switch(msg.what)
		{
			case 3://config fetched
			{
				// Marks the background fetch as done before the result is looked at.
				activity.taskRunning = false;
				boolean succeed = (boolean)msg.obj;
				// fall back to built-in defaults when no config was loaded
				if(activity.startCount > 1 && (activity.prefsValues == null || activity.prefsValues[0] == null || activity.prefsValues[0].length() == 0))
				{
					activity.prefsValues[0] = activity.getString(R.string.app_version);
					activity.prefsValues[2] = "-1";
					activity.prefsValues[8] = "com.meldavo.imgfinder";
					activity.prefsValues[9] = "-1,-1,-1,-1,-1,-1,-1,-1";
					activity.prefsValues[10] = "-1,-1,-1,-1,-1,-1";
					activity.prefsValues[12] = "1,1,1,1,1,1";
					activity.prefsValues[13] = "4,2,3,1-4,2,3,1-4,2,3,1-4,2,3,1-4,2,3,1";
					activity.prefsValues[14] = "AD_UNIT_PLACEHOLDER_2,AD_ID_PLACEHOLDER_6,AD_ID_PLACEHOLDER_7,AD_ID_PLACEHOLDER_8,AD_ID_PLACEHOLDER_9,AD_ID_PLACEHOLDER_10,ama,AD_ID_PLACEHOLDER_11,AD_ID_PLACEHOLDER_12,AD_ID_PLACEHOLDER_13,AD_ID_PLACEHOLDER_14,c";
                    activity.prefsValues[11]="AD_ID_PLACEHOLDER_1,a,AD_ID_PLACEHOLDER_2,AD_ID_PLACEHOLDER_3,AD_ID_PLACEHOLDER_4,AD_ID_PLACEHOLDER_5,AD_UNIT_PLACEHOLDER_1";
					// Forces the success branch so the defaults just written are parsed below.
					succeed = true;
				}
				if(succeed && activity.prefsValues != null && activity.prefsValues[0] != null && activity.prefsValues[0].length() > 0)//succeed
				{
					// bannerTypes index 0 picks the primary banner type and index 5 the footer
					// one.
					activity.bannerTypes = activity.prefsValues[12].split(",");
					activity.adConfig = activity.prefsValues[9].split(",");
					// Lists with too few entries are replaced by eight "-1" values, so adConfig
					// always has at least eight entries; adConfigBackup gets the same treatment
					// with six.
					if(activity.adConfig.length < 8)
					{
						activity.adConfig = new String[]{"-1","-1","-1","-1","-1","-1","-1","-1"};
					}
					activity.adConfigBackup = activity.prefsValues[10].split(",");
					if(activity.adConfigBackup.length < 6)
					{
						activity.adConfigBackup = new String[]{"-1","-1","-1","-1","-1","-1"};
					}
					activity.adUnitIds = activity.prefsValues[11].split(",");
					// A missing or non-numeric entry leaves adType at 0, while -1 turns the banner
					// off.
					int adType = 0;
					try
					{
						adType = Integer.parseInt(activity.bannerTypes[0], 10);
					}
					catch(Exception e)
					{
					}
					if(adType != -1)
					{
						if(activity.adHelperPrimary != null)
						{
							activity.adHelperPrimary.onDestroy();
						}

						// prefsValues[13] holds dash-separated groups: group 0 feeds the primary
						// helper and group 4 the footer one. With the defaults above, group 0 is
						// "4,2,3,1".
						activity.adHelperPrimary = new AdHelper(activity.prefsValues[14], activity.prefsValues[13].split("-")[0], activity.adContainer, activity);
						String adId = "-1";
						// A positive type is a 1-based index into the comma list of
						// prefsValues[14]; for example, type 3 picks entry index 2. Type 0 keeps
						// adId at "-1".
						if(adType > 0)
						{
							adId = activity.prefsValues[14].split(",")[adType - 1];
						}
						activity.adHelperPrimary.getADView(adType, adId);
					}
					// The footer ad is attached here only if the adapter already exists; otherwise
					// the rebuild after the switch attaches it, once prefsDirty is set.
					if(!activity.adsLoaded && activity.history!=null)
					{
						if(activity.historyAdapter != null)
						{
							activity.adsLoaded = true;
							adType = 0;
							try
							{
								adType = Integer.parseInt(activity.bannerTypes[5], 10);
							}
							catch(Exception e)
							{
							}
							if(adType != -1)
							{
								if(activity.historyFooter == null)
								{
									activity.historyFooter = (LinearLayout)View.inflate(activity, R.layout.item_footer_ad, null);
									activity.lvSearchHistory.addFooterView(activity.historyFooter);
								}
								if(activity.adHelperSecondary != null)
								{
									activity.adHelperSecondary.onDestroy();
								}
								activity.adHelperSecondary = new AdHelper(activity.prefsValues[14], activity.prefsValues[13].split("-")[4], activity.historyFooter, activity);
								activity.adHelperSecondary.mIsFooter = true;
								String adId = "-1";
								if(adType > 0)
								{
									adId = activity.prefsValues[14].split(",")[adType - 1];
								}
								activity.adHelperSecondary.getADView(adType, adId);
							}
						}
					}
					// checkVersion runs after a successful fetch only while versionChecked is
					// still false.
					if(!activity.versionChecked)
					{
						activity.checkVersion();
					}
					activity.loadAds();
					// Tells the rebuild at the end of this method that bannerTypes and prefsValues
					// are now parsed.
					activity.prefsDirty = true;
				}
				else
				{
					// On failure with startCount 1, starts task 2; any other count leaves the
					// failure without further action.
					switch(activity.startCount)
					{
						case 1:
						{
							activity.startTask(2);
						}
						break;
					}
				}
			}
			break;
		
			// Returns before the rebuild below, so the existing adapter is only notified and not
			// replaced.
			case 2://refresh history list
			{
				if(activity.historyAdapter != null)
				{
					activity.historyAdapter.notifyDataSetChanged();
				}
			}
			return false;
			
			// Leaves the switch only to reach the adapter rebuild, the one piece of work this
			// message needs.
			case 1://rebuild history list
			break;
			
			// A null file means the download failed. The toast appears only from the second
			// failure on, because the first failure only sets updateFailedBefore.
			case 199://update download finished
			{
				activity.taskRunning = false;
				File apkFile = (File)msg.obj;
				if(apkFile != null)
				{
					activity.installApk(apkFile);
				}
				else
				{
					if(activity.updateFailedBefore)
					{
						activity.showToast(activity.getString(R.string.t2));
					}
					else
					{
						activity.updateFailedBefore = true;
					}
				}
			}
			return false;

			default:
			return false;
 		}
		// Reached from messages 1 and 3; it replaces the adapter with a new one over the current
		// history list.
		if(activity.history != null)
		{
			activity.historyAdapter = new HistoryAdapter(activity, activity, activity.history, R.layout.item_key_listview);
			activity.lvSearchHistory.setAdapter(activity.historyAdapter);
			// Attaches the footer ad only after a fetch has parsed the settings (prefsDirty) and
			// only once, because adsLoaded is set first.
			if(activity.prefsDirty && !activity.adsLoaded)
			{
				activity.adsLoaded = true;
				int adType = 0;
				try
				{
					adType = Integer.parseInt(activity.bannerTypes[5], 10);
				}
				catch(Exception e)
				{
				}
				if(adType != -1)
				{
					if(activity.historyFooter == null)
					{
						activity.historyFooter = (LinearLayout)View.inflate(activity, R.layout.item_footer_ad, null);
						activity.lvSearchHistory.addFooterView(activity.historyFooter);
					}
					if(activity.adHelperSecondary != null)
					{
						activity.adHelperSecondary.onDestroy();
					}
					activity.adHelperSecondary = new AdHelper(activity.prefsValues[14], activity.prefsValues[13].split("-")[4], activity.historyFooter, activity);
					activity.adHelperSecondary.mIsFooter = true;
					String adId = "-1";
					if(adType > 0)
					{
						adId = activity.prefsValues[14].split(",")[adType - 1];
					}
					activity.adHelperSecondary.getADView(adType, adId);
				}
			}
		}
		return false;
	}
}
