package com.meldavo.imgfinder;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

class HistoryLongClickListener implements ListView.OnItemLongClickListener
{
    final ActivityFinder activity;
    HistoryLongClickListener(ActivityFinder activityFinder)
    {
        activity = activityFinder;
    }
    public boolean onItemLongClick(AdapterView parent, View v, int position, long id) 
    {
        final int index = position - 1;
        showClearDialog(index);
        return true;
    } 
	private void showClearDialog(int index)
	{
		final int searchIndex = index;
		AlertDialog editDialog = new AlertDialog.Builder(activity).create(); 
		editDialog.setCustomTitle(activity.createTitleView(((HistoryEntry)activity.favorites.get(searchIndex)).label, editDialog, 0, null, -1));
		ListView engineList = new ListView(activity);
		engineList.setSelector(R.drawable.list_selector_1);
		engineList.setCacheColorHint(0);
		ArrayAdapter arrayAdapter = 
		new ArrayAdapter(activity, android.R.layout.simple_list_item_1, new String[]{activity.getString(R.string.clear_his), activity.getString(R.string.clear_his_all)});
		engineList.setAdapter(arrayAdapter);
        engineList.setOnItemClickListener(new ClearChoiceListener(this, searchIndex, editDialog));
		editDialog.setView(engineList);
		editDialog.show();
	}
}
