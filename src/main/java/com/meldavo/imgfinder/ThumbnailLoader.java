/*
 * Fetches one gallery thumbnail on an executor thread, stores it in the adapter's cache under its
 * position, then messages the handler with that position.
 */
package com.meldavo.imgfinder;

import android.graphics.Bitmap;
import android.os.Message;

class ThumbnailLoader implements Runnable {
	
	final int position;
	final GalleryAdapter owner;
	
	ThumbnailLoader(GalleryAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

    @Override
    public void run() {
        TypeFeed feed = (TypeFeed) owner.items.get(position);
        Bitmap thumbnail = owner.activity.downloadBitmap(feed.thumbUrl);
        // A failed download, or a position that is already cached, clears the loading flag here
        // instead of sending a message.
        if (thumbnail != null && !owner.bitmapCache.containsKey(position)) {
        	owner.bitmapCache.put(position, thumbnail);
            Message msg = owner.handler.obtainMessage();
            msg.arg1 = position;
            owner.handler.sendMessage(msg);
        } else {
        	owner.loading.set(position, false);
        }
    }
    
}
