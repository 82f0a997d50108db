package com.meldavo.imgfinder;

import android.net.Uri;
import android.os.Message;

import java.util.ArrayList;

/**
 * Saves every item of list to a file. Sends what 10 after each item and what 11 when done.
 */
class DownloadTask2 implements Runnable {
	final ActivityShow activity;
	final int index;
	final ArrayList list;
	final boolean useProxy;

	DownloadTask2(ActivityShow activity, int index,
				  ArrayList list, boolean useProxy) {
		super();
		this.activity = activity;
		this.index = index;
		this.list = list;
		this.useProxy = useProxy;
	}

	@Override
	public void run() {
		// checked marks slot index busy. Setting visited ends the loop, and clearing checked
		// breaks it at the next item.
		this.activity.downloadState.checked[this.index] = true;
		this.activity.downloadState.visited[this.index] = false;
		int size1 = this.list.size();
		int success = 0;
		int failure = 0;
		for (int i = 0; i < size1
				&& !this.activity.downloadState.visited[this.index]; ++i) {
			if (this.activity.downloadState.checked[this.index]) {
				this.activity.downloadState.lastIndex = i + 1;
				this.activity.downloadState.currentFeed = ((TypeFeed) this.list
						.get(i));
				// Percent done, for example item 3 of 8 gives 37.
				this.activity.downloadState.currentIndex = ((int) ((float) (i + 1)
						/ size1 * 100.0f));
				String suffix;
				try {
					ArrayList arrayList = this.list;
					// Extension from the last path segment, cut at '?'. "cat.png" gives ".png".
					// A name without a dot, or any exception, gives ".jpg".
					String[] parts = Uri
							.parse(((TypeFeed) arrayList.get(i)).imageUrl)
							.getLastPathSegment().split("[?]")[0].split("[.]");
					suffix = parts.length > 1 ? "." + parts[parts.length - 1] : ".jpg";
				} catch (Exception e) {
					suffix = ".jpg";
					e.printStackTrace();
				}
				String fullFileName = this.activity.storageManager
						.getDateSuffix(this.activity.keyword) + "_"
						+ System.currentTimeMillis() + suffix;
				Boolean downloadResult;
				// The proxy rewrite applies only with useProxy and engineIndex 2.
				if (this.useProxy && this.activity.engineIndex == 2) {
					ImageSearcher proxy = this.activity.imageSearcher;
					String url = proxy.getOriginalUrl(((TypeFeed) this.list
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
					// Running totals go into pageSize for successes and pageNumber for failures,
					// which the what 11 message shows.
					this.activity.downloadState.pageSize = success;
				} else {
					++failure;
					this.activity.downloadState.pageNumber = failure;
				}
				Message successMessage = this.activity.handler.obtainMessage();
				successMessage.what = 10;
				successMessage.obj = this.activity.downloadState;
				successMessage.arg1 = (downloadResult.booleanValue() ? 1
						: -1);
				this.activity.handler.sendMessage(successMessage);
			} else {
				ArrayList retryList = new ArrayList();
				int ii = i;
				while (ii < size1) {
					retryList.add(this.list
							.get(ii));
					++ii;
				}
				if (retryList.size() > 0) {
				}
				break;
			}
		}
		// The slot is released and the summary sent even when the loop stopped early.
		this.activity.downloadState.checked[this.index] = false;
		Message completionMessage = this.activity.handler.obtainMessage();
		completionMessage.obj = this.activity.downloadState;
		completionMessage.what = 11;
		this.activity.handler.sendMessage(completionMessage);
	}
}
