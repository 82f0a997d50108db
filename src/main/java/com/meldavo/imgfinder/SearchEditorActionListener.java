/*
 * Runs a search when the keyboard's search action or an IME_NULL action arrives, trimming the text
 * and ignoring empty input.
 */
package com.meldavo.imgfinder;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener
{
    final ActivityFinder activity;
    SearchEditorActionListener(ActivityFinder activityFinder)
    {
        activity = activityFinder;
    }
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
	{
		boolean ret = false;
		// Returns true for these actions even when the box is empty, so no default handling
		// follows.
		if(actionId == EditorInfo.IME_ACTION_SEARCH||
		actionId == EditorInfo.IME_NULL)
		{
			ret = true;
			String content = activity.etSearch.getText().toString().trim();
			if(content.length() > 0)
			{
    			// Swaps the speech result list back for the history list before searching.
    			if (activity.lvSpeakResult.isShown())
    			{
     				 activity.lvSpeakResult.setVisibility(View.GONE);
     				 activity.lvSearchHistory.setVisibility(View.VISIBLE);
    			}
				activity.searchKeyword(content);
			}
		}
		return ret;
	}
}
