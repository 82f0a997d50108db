/*
 * Maps a row of the more-dialog list to one of the activity's actions: reset the search, share the
 * app, send feedback, open the store page, or search the store.
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

/**
 * Menu positions 0 to 4 map to the actions below; any other position only closes the dialog.
 */
class ByImageMoreMenuListener implements AdapterView.OnItemClickListener {
    final ActivitySByImg activity;

    ByImageMoreMenuListener(final ActivitySByImg activity) {
    	this.activity = activity;
    }

	@Override
	public void onItemClick(final AdapterView parent, final View view, final int position,
			final long id) {
		switch(position) {
		case 0:
			activity.resetSearch();
			break;
		case 1:
			activity.shareApp();//分享
			break;
		case 2:
			activity.sendFeedback();//帮助反馈
			break;
		case 3:
			activity.openMarket();
			break;
		case 4:
			activity.openMarketSearch();
			break;
		}
		// The dialog is dismissed after the action, whichever position was tapped.
		activity.moreDialog.dismiss();
	}
}
