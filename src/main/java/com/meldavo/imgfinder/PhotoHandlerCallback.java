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
	final ActivityFavPhoto photo;

	PhotoHandlerCallback(ActivityFavPhoto photo) {
		this.photo = photo;
	}

	@Override
	public boolean handleMessage(Message message) {
		if (photo.isFinishing() || message.what != 0)
			return false;
		photo.loadingLayout.setVisibility(View.GONE);
		photo.photoGrid.setVisibility(View.VISIBLE);
		if (photo.dialog != null && photo.dialog.isShowing())
			photo.dialog.dismiss();
		// A selection ends with the list it was made on.
		if (photo.photoAdapter != null && photo.selectBar.isShown())
			photo.photoAdapter.setActionMode(-1);
		if (photo.photoList != null) {
			Collections.sort(photo.photoList, PhotoManager.photoComparator);
			photo.photoAdapter = new PhotoGridAdapter(photo, photo, photo.photoList, R.layout.item_photo_grid);
			photo.photoGrid.setAdapter(photo.photoAdapter);
			photo.rightInfoText.setText("Photos " + photo.photoList.size());
		}
		return false;
	}
}
