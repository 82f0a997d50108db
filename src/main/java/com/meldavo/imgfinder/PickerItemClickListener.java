/*
 * Stores the tapped row of the duration picker as the activity's durationIndex and closes the
 * picker dialog.
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

class PickerItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityShow activity;
	
	PickerItemClickListener(ActivityShow act) {
		activity = act;		
	}
	
	@Override
    public void onItemClick(AdapterView<?> av, View view, int position, long id) {
		activity.durationIndex = position;
		activity.durationDialog.dismiss();
    }
}
