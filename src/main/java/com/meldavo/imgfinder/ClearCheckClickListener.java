package com.meldavo.imgfinder;

import android.view.View;

class ClearCheckClickListener implements View.OnClickListener {
    final ActivityShow activity;
	
	ClearCheckClickListener(ActivityShow act) {
		activity = act;		
	}
	
	@Override
	public void onClick(View v) {
		// selectedPosition must index checked (0 to 9). Only a set flag is cleared, and the dialog
		// closes either way.
		if (activity.downloadState.checked[activity.downloadState.selectedPosition])
			activity.downloadState.checked[activity.downloadState.selectedPosition] = false;
		activity.downloadDialog.dismiss();
    }
}
