/*
 * Handles ActivityFavPhoto's overflow menu by row position: reload, start delete selection, share
 * the app, send feedback, open the store page or search the store, then dismiss moreDialog.
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

class PhotoMoreMenuListener implements AdapterView.OnItemClickListener {
	final ActivityFavPhoto activity;

	PhotoMoreMenuListener(ActivityFavPhoto activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		// Cases follow the menu row order. Any other position does nothing, but the menu still
		// closes.
		switch (pos) {
		case 0:
			activity.reloadPhotos();
			break;

		case 1:
			// Delete selection starts only when there are photos and an adapter; otherwise row 1
			// just closes the menu.
			if (activity.photoList != null && activity.photoList.size() > 0 && activity.photoAdapter != null) {
				// Created here because setActionMode(1) plays its showAnim.
				if (activity.barAnimations == null) {
					activity.barAnimations = new AnimSet();

				}
				// Cancels an active selection, clearing all checks, before starting delete
				// selection.
				if (activity.selectBar.isShown()) {
					activity.photoAdapter.setActionMode(-1);
				}
				// Mode 1 is the value that PhotoItemClickListener maps to the delete label.
				activity.photoAdapter.setActionMode(1);
			}
			break;

		case 2: // app share
			activity.shareApp();
			break;

		case 3: // feedback
			activity.sendFeedback();
			break;

		case 4:
			activity.openMarket();
			break;

		case 5:
			activity.openMarketSearch();
			break;
		}
		activity.moreDialog.dismiss();
	}
}
