package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

class PhotoMoreMenuListener implements AdapterView.OnItemClickListener {
	final ActivityFavPhoto photo;

	PhotoMoreMenuListener(ActivityFavPhoto photo) {
		this.photo = photo;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		// Cases follow the menu row order. Any other position does nothing, but the menu still
		// closes.
		switch (pos) {
		case 0:
			photo.reloadPhotos();
			break;

		case 1:
			if (photo.photoList != null && photo.photoList.size() > 0 && photo.photoAdapter != null) {
				// Created here because setActionMode(1) plays its showAnim.
				if (photo.barAnimations == null) {
					photo.barAnimations = new AnimSet();

				}
				// Cancels an active selection, clearing all checks, before starting delete
				// selection.
				if (photo.selectBar.isShown()) {
					photo.photoAdapter.setActionMode(-1);
				}
				photo.photoAdapter.setActionMode(1);
			}
			break;

		case 2: // app share
			photo.shareApp();
			break;

		case 3: // feedback
			photo.sendFeedback();
			break;

		case 4:
			photo.openMarket();
			break;

		case 5:
			photo.openMarketSearch();
			break;
		}
		photo.moreDialog.dismiss();
	}
}
