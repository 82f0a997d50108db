/*
 * Downloads one thumbnail on the adapter's pool, stores it in bitmapCache under its position and
 * sends a message whose arg1 is that position.
 */
package com.meldavo.imgfinder;

import android.graphics.Bitmap;
import android.os.Message;

class ThumbnailLoadTask implements Runnable {
	final ThumbnailAdapter adapter;
	final int position;

	ThumbnailLoadTask(ThumbnailAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void run() {
		TypeFeed feed = (TypeFeed) this.adapter.items.get(this.position);
		Bitmap downloadedBitmap = this.adapter.activity.downloadBitmap(feed.thumbUrl);
		// A failed download, or a position already cached by an earlier task, only clears the
		// loading flag and sends nothing.
		if (downloadedBitmap == null
				|| this.adapter.bitmapCache.containsKey(this.position)) {
			this.adapter.loadingFlags.set(this.position, false);
			return;
		}
		this.adapter.bitmapCache.put(this.position, downloadedBitmap);
		Message message = this.adapter.handler.obtainMessage();
		message.arg1 = this.position;
		this.adapter.handler.sendMessage(message);
	}
}
