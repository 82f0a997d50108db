/*
 * Handles a thumbnail-loaded message whose arg1 is the position. It refreshes the adapter when the
 * position is within one of the visible range, or when first is past last, then clears that
 * loading flag.
 */
package com.meldavo.imgfinder;

import android.os.Handler;
import android.os.Message;

class ThumbnailHandlerCallback implements Handler.Callback {
	final ThumbnailAdapter adapter;

	ThumbnailHandlerCallback(ThumbnailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean handleMessage(Message message) {
		if ((message.arg1 >= this.adapter.firstVisible - 1 && message.arg1 <= this.adapter.lastVisible + 1)
				|| this.adapter.firstVisible > this.adapter.lastVisible) {
			this.adapter.onThumbnailsChanged(false);
		}
		this.adapter.loadingFlags.set(message.arg1, false);
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
