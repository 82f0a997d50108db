package com.meldavo.imgfinder;

import android.net.Uri;
import android.os.Message;

import java.util.ArrayList;

/**
 * Saves the feeds one by one for slot index and reports each one through the handler instead of
 * touching views.
 */
class DownloadRunnable implements Runnable {
    final ActivitySByImg activity;
    final int index;
    final ArrayList feeds;
    
    DownloadRunnable(final ActivitySByImg activity, final int index, final ArrayList feeds) {
    	this.activity = activity;
    	this.index = index;
    	this.feeds = feeds;
    }
    
    @Override
    public void run() {
    	// downloading[index] stays true while this runner owns the slot. Setting stopped[index]
    	// from elsewhere stops the loop before the next image.
    	activity.downloadHolder.downloading[index] = true;
		activity.downloadHolder.stopped[index] = false;
		int i = 0;
		int n = feeds.size();
		int ok = 0;
		int fail = 0;
		// 停止下载
		while (i < n && !activity.downloadHolder.stopped[index]) {
			if(activity.downloadHolder.downloading[index]) {
				activity.downloadHolder.currentIndex = i + 1;
				activity.downloadHolder.feed = (TypeFeed) feeds.get(i);
				// Percent done after this image, e.g. image 5 of 10 gives (5/10)*100 = 50.
				activity.downloadHolder.batchPercent = (int) ((((float) (i + 1)) / n) * 100);
				String ext = null;
				try {
					final Uri uri = Uri
							.parse(((TypeFeed) feeds.get(i)).imageUrl);
					// Takes the extension after the last dot of the last path segment, e.g.
					// "photo.png" gives ".png". A segment with no dot gives ".jpg", and a null
					// segment throws and falls back to ".jpg".
					final String last = uri.getLastPathSegment()
							.split("[?]")[0];
					final String[] parts = last.split("[.]");
					ext = parts.length > 1 ? "." + parts[parts.length - 1] : ".jpg";
				} catch (Exception e) {
					ext = ".jpg";
					e.printStackTrace();
				}
				
				final String query = activity.searchQuery;
				final String name = activity.photoManager.getDateSuffix(query) + "_"
						+ System.currentTimeMillis() + ext;
				final Boolean success = activity.saveImage(
						((TypeFeed) feeds.get(i)).imageUrl, name, null,
						activity.sampleSize);
				if (success) {
					activity.downloadHolder.succeeded = ++ok;
				} else {
					activity.downloadHolder.errors = ++fail;
				}
				final Message msg = activity.handler
						.obtainMessage();
				msg.what = 10;
				msg.obj = activity.downloadHolder;
				msg.arg1 = success ? 1 : -1;
				activity.handler.sendMessage(msg);
				
				i++;
			} else {
				// hand the remaining feeds over
				final ArrayList remaining = new ArrayList<TypeFeed>();
				while (i < n) {
					remaining.add(feeds.get(i));
					i++;
				}
				if (remaining.size() > 0) {
					activity.startDownloadService(remaining);
				}
				break;
			}
		}
		// Frees the slot and always sends what 11, including after a stop or a handover.
		activity.downloadHolder.downloading[index] = false;
		final Message msg = activity.handler.obtainMessage();
		msg.obj = activity.downloadHolder;
		msg.what = 11;
		activity.handler.sendMessage(msg);
	}
}
