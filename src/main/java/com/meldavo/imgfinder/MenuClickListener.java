/*
 * Handles the activity's more menu. Each row position runs one action, and the dialog is closed
 * afterwards whatever row was picked, including unmatched ones.
 */
package com.meldavo.imgfinder;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MenuClickListener implements AdapterView.OnItemClickListener
{
	final ActivityFinder activity;
	MenuClickListener(ActivityFinder activityFinder)
	{
		activity = activityFinder;
	}
	public void onItemClick(AdapterView parent, View view, int position, long id) 
	{
        switch(position)
        {
            case 0:
            {
                // Empties the history list, then posts message 1 so the handler rebuilds the
                // adapter over the now empty list.
                activity.history.clear();
                activity.uiHandler.sendEmptyMessage(1);
            }
            break;
			case 1:
			{
				activity.shareApp();
			}
			break;
			case 2:
			{
				activity.sendFeedback();
			}
			break;
			case 3:
			{
				activity.openMarket();
			}
			break;
			case 4:
			{
				activity.openMarketSearch();
			}
			break;
			case 5:
			{
				activity.startActivity(new Intent(activity, ActivitySetting.class));
			}
			break;
        }
        activity.moreDialog.dismiss();
    }	
}
