/*
 * Handles a thumbnail-load message whose arg1 is the item position. It refreshes the gallery when
 * that position is near the visible range, then clears the position's loading flag.
 */
package com.meldavo.imgfinder;

import android.os.Handler;
import android.os.Message;

class ThumbnailLoadCallback implements Handler.Callback {
	final ThumbnailGalleryAdapter adapter;
	
	ThumbnailLoadCallback(ThumbnailGalleryAdapter adt) {
		adapter = adt;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// With firstVisible 3 and lastVisible 7, positions 2 through 8 trigger a refresh.
		if ((msg.arg1 >= adapter.firstVisible - 1 && msg.arg1 <= adapter.lastVisible + 1) || adapter.firstVisible > adapter.lastVisible)
			adapter.notifyChanged(false);
		adapter.loading.set(msg.arg1, false);
		return false;
	}
}
