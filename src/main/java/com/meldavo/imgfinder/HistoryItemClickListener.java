/*
 * Tapping a history row fills the search box with that entry's label and searches it at once.
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener
{
    final ActivityFinder activity;
    HistoryItemClickListener(ActivityFinder activityFinder)
    {
        activity = activityFinder;
    }
    public void onItemClick(AdapterView parent, View v, int pos, long id)
    {
        // List positions run one ahead of history indexes, so position 1 maps to entry 0.
        String keyword = ((HistoryEntry)activity.history.get(pos - 1)).label;
        activity.etSearch.setText(keyword);
        activity.searchKeyword(keyword);
    }
}
