/*
 * Fetches the thumbnail of one gallery item and stores it in the adapter's bitmapCache under its
 * position. On success the handler gets that position as arg1, and otherwise the task clears
 * loading for that position itself.
 */
package com.meldavo.imgfinder;

import android.graphics.Bitmap;
import android.os.Message;

/**
 * Runs on a pool thread: downloads one thumbnail and posts its position to the adapter's handler.
 */
class ThumbnailGalleryLoadTask implements Runnable {
	final int position;
	final ThumbnailGalleryAdapter adapter;
		
	ThumbnailGalleryLoadTask(ThumbnailGalleryAdapter adt, int pos) {
		adapter = adt;
		position = pos;		
	}
	
	@Override
	public void run() {
		// position must still be a valid index into items when the task runs on its pool thread.
		TypeFeed feed = (TypeFeed) adapter.items.get(position);
		Bitmap bitmap = adapter.activity.downloadBitmap(feed.thumbUrl);
		// An existing entry is kept. On failure or a duplicate no message is sent, so the flag is
		// cleared here.
		if (bitmap != null && !adapter.bitmapCache.containsKey(position)) {
			// The check and put are separate steps, so two tasks for one position can both
			// download, and the bitmap stored first is the one kept.
			adapter.bitmapCache.put(position, bitmap);
			Message msg = adapter.handler.obtainMessage();
			msg.arg1 = position;
			adapter.handler.sendMessage(msg);			
		} else
			adapter.loading.set(position, false);
	}
}
