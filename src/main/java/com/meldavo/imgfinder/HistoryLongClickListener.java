/*
 * Long-pressing a history row opens a dialog titled with the entry's label and offering two
 * choices, clear this entry or clear all. ClearChoiceListener carries out the pick and closes the
 * dialog.
 */
package com.meldavo.imgfinder;

import android.app.AlertDialog;
import android.graphics.Color;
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
        // Uses the same one-step offset as the tap handler to turn a list position into a history
        // index.
        showClearDialog(position - 1);
        // Returning true consumes the long press, so no normal item click follows.
        return true;
    } 
	private void showClearDialog(int index)
	{
		// The dialog is created before it is filled so that the title view and the choice listener
		// can both be handed the dialog they act on.
		AlertDialog clearDialog = new AlertDialog.Builder(activity).create(); 
		clearDialog.setCustomTitle(activity.createTitleView(((HistoryEntry)activity.history.get(index)).label, clearDialog, 0, null, -1));
		ListView optionList = new ListView(activity);
		optionList.setSelector(R.drawable.list_selector_1);
		optionList.setCacheColorHint(Color.TRANSPARENT);
		ArrayAdapter arrayAdapter = 
		new ArrayAdapter(activity, android.R.layout.simple_list_item_1, new String[]{activity.getString(R.string.clear_his), activity.getString(R.string.clear_his_all)});
		optionList.setAdapter(arrayAdapter);
        optionList.setOnItemClickListener(new ClearChoiceListener(this, index, clearDialog));
		clearDialog.setView(optionList);
		clearDialog.show();
	}
}
