/*
 * Dispatches a tap on the album screen's more-dialog to one of the activity's actions.
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

/**
 * Rows of funs3_name: reload, share app, feedback, rate, more apps. The menu closes either way.
 */
class FavMoreMenuListener implements AdapterView.OnItemClickListener {
	final ActivityFav activity;

	FavMoreMenuListener(ActivityFav activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0:
			// Reload goes through loadAlbums with true.
			activity.loadAlbums(true);
			break;
		case 1:
			activity.shareApp();
			break;
		case 2:
			activity.sendFeedback();
			break;
		case 3:
			activity.openMarket();
			break;
		case 4:
			activity.openMarketSearch();
			break;
		}
		// Any position outside 0 to 4 runs no action but still closes the dialog.
		activity.moreDialog.dismiss();
	}
}
