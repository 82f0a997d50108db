/*
 * Finishes a photo load for ActivityFavPhoto. It swaps the loading view for the grid, closes a
 * pending dialog and ends any selection. It then sorts photoList and builds a new PhotoGridAdapter
 * over that same list.
 */
package com.meldavo.imgfinder;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Collections;

/**
 * what 0: the photo list is loaded. Sorted newest first like the viewer's list, so a grid position
 * is also the viewer's FeedIdx.
 */
class PhotoHandlerCallback implements Handler.Callback {
	final ActivityFavPhoto activity;

	PhotoHandlerCallback(ActivityFavPhoto activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message message) {
		// Messages other than 0, and any that arrive while the activity is finishing, are dropped
		// without touching views.
		if (activity.isFinishing() || message.what != 0)
			return false;
		activity.loadingLayout.setVisibility(View.GONE);
		activity.photoGrid.setVisibility(View.VISIBLE);
		if (activity.dialog != null && activity.dialog.isShowing())
			activity.dialog.dismiss();
		// A selection ends with the list it was made on.
		if (activity.photoAdapter != null && activity.selectBar.isShown())
			activity.photoAdapter.setActionMode(-1);
		// A null photoList leaves the old adapter and count text in place, although the loading
		// view is already hidden.
		if (activity.photoList != null) {
			Collections.sort(activity.photoList, PhotoManager.photoComparator);
			activity.photoAdapter = new PhotoGridAdapter(activity, activity, activity.photoList, R.layout.item_photo_grid);
			activity.photoGrid.setAdapter(activity.photoAdapter);
			activity.rightInfoText.setText("Photos " + activity.photoList.size());
		}
		return false;
	}
}
