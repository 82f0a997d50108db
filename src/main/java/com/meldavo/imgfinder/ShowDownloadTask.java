/*
 * Saves a list of feeds to image files on a worker thread and reports to the viewer's handler.
 * Each item's number, progress and counters are written into the shared downloadHolder, and that
 * same object is sent as the message, so the handler reads whatever values it holds when the
 * message is handled. A file name joins getDateSuffix for keyword, the current time in
 * milliseconds and an extension taken from the image URL. The running and stopRequested flags for
 * slot are shared with the dialog's buttons, which can end the loop early.
 */
package com.meldavo.imgfinder;

import android.net.Uri;
import android.os.Message;

import java.util.ArrayList;

/**
 * Saves every item of list to a file. Sends what 10 after each item and what 11 when done.
 */
class ShowDownloadTask implements Runnable {
	final ActivityShow activity;
	/**
	 * Indexes running and stopRequested, so it must lie within 0 to 9.
	 */
	final int slot;
	final ArrayList list;
	final boolean original;

	ShowDownloadTask(ActivityShow activity, int slot,
				  ArrayList list, boolean original) {
		super();
		this.activity = activity;
		this.slot = slot;
		this.list = list;
		this.original = original;
	}

	@Override
	public void run() {
		// running marks the slot busy. Setting stopRequested ends the loop, and clearing running
		// breaks it at the next item.
		this.activity.downloadHolder.running[this.slot] = true;
		this.activity.downloadHolder.stopRequested[this.slot] = false;
		// The bound is read once, so the list must not shrink while the task runs, or get throws.
		int size = this.list.size();
		// These count only this run, and the holder fields are overwritten with them rather than
		// added to.
		int success = 0;
		int failure = 0;
		for (int i = 0; i < size
				&& !this.activity.downloadHolder.stopRequested[this.slot]; ++i) {
			if (this.activity.downloadHolder.running[this.slot]) {
				// 1-based, so the first item shows as 1 of size.
				this.activity.downloadHolder.itemNumber = i + 1;
				this.activity.downloadHolder.currentFeed = ((TypeFeed) this.list
						.get(i));
				// Percent done, for example item 3 of 8 gives 37.
				this.activity.downloadHolder.progress = ((int) ((float) (i + 1)
						/ size * 100.0f));
				String suffix;
				try {
					// Extension from the last path segment, cut at '?'. "cat.png" gives ".png".
					// A name without a dot, or any exception, gives ".jpg".
					String[] parts = Uri
							.parse(((TypeFeed) this.list.get(i)).imageUrl)
							.getLastPathSegment().split("[?]")[0].split("[.]");
					suffix = parts.length > 1 ? "." + parts[parts.length - 1] : ".jpg";
				} catch (Exception e) {
					suffix = ".jpg";
					e.printStackTrace();
				}
				// For a getDateSuffix result D and an image named "cat.png", the name is D, an
				// underscore, the millisecond time, then ".png".
				String fullFileName = this.activity.photoManager
						.getDateSuffix(this.activity.keyword) + "_"
						+ System.currentTimeMillis() + suffix;
				Boolean downloadResult;
				// The original image's URL is looked up only with original and engineIndex 2.
				if (this.original && this.activity.engineIndex == 2) {
					String url = this.activity.imageSearcher.getOriginalUrl(((TypeFeed) this.list
							.get(i)).imageUrl);
					downloadResult = this.activity.saveImageToFile(url,
							fullFileName, null, this.activity.inSampleSize);
				} else {
					downloadResult = this.activity.saveImageToFile(
							((TypeFeed) this.list.get(i)).imageUrl,
							fullFileName, null, this.activity.inSampleSize);
				}
				if (downloadResult) {
					++success;
					// Running totals go into successCount and failCount, which the what 11 message
					// shows.
					this.activity.downloadHolder.successCount = success;
				} else {
					++failure;
					this.activity.downloadHolder.failCount = failure;
				}
				// arg1 tells the handler whether this item was saved (1) or failed (-1).
				Message progressMessage = this.activity.handler.obtainMessage();
				progressMessage.what = 10;
				progressMessage.obj = this.activity.downloadHolder;
				progressMessage.arg1 = (downloadResult.booleanValue() ? 1
						: -1);
				this.activity.handler.sendMessage(progressMessage);
			} else {
				ArrayList remaining = new ArrayList();
				int j = i;
				while (j < size) {
					remaining.add(this.list
							.get(j));
					++j;
				}
				if (remaining.size() > 0) {
				}
				// Leaving here skips every remaining item, yet the slot is still released and the
				// summary below still goes out.
				break;
			}
		}
		// The slot is released and the summary sent even when the loop stopped early.
		this.activity.downloadHolder.running[this.slot] = false;
		Message completionMessage = this.activity.handler.obtainMessage();
		completionMessage.obj = this.activity.downloadHolder;
		completionMessage.what = 11;
		this.activity.handler.sendMessage(completionMessage);
	}
}
