/*
 * Tapping a suggestion row copies its text into the search box and searches it. If the speech
 * result list is showing, it first swaps that list back for the history list.
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class SuggestionClickListener implements AdapterView.OnItemClickListener
{
    final ActivityFinder activity;
    SuggestionClickListener(ActivityFinder activityFinder)
    {
        activity = activityFinder;
    }
    public void onItemClick(AdapterView parent, View v, int pos, long id)
    {
        // Reads the row view's text rather than the adapter item, so rows must use a layout that
        // contains android.R.id.text1.
        TextView itemText = (TextView) v.findViewById(android.R.id.text1);
        String content = itemText.getText().toString();
        activity.etSearch.setText(content);
        if (activity.lvSpeakResult.isShown())
        {
            activity.lvSpeakResult.setVisibility(View.GONE);
            activity.lvSearchHistory.setVisibility(View.VISIBLE);
        }
        activity.searchKeyword(content);		
    }
}
