/*
 * Picking a search engine stores its row as engineIndex, shows the matching entry of engineNames
 * and closes the chooser. Rows must line up one-to-one with engineNames.
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

class OptionClickListener implements AdapterView.OnItemClickListener
{
	final ActivityFinder activity;
	OptionClickListener(ActivityFinder activityFinder)
	{
		activity = activityFinder;
	}
	public void onItemClick(AdapterView parent, View view, int position, long id) 
	{
		activity.engineIndex = position;
		activity.tvProviderName.setText(activity.engineNames[activity.engineIndex]);
		activity.engineDialog.dismiss();	
    }	
}
