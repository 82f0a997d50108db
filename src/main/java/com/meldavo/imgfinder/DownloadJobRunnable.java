/*
 * Worker body for one DownloadJob: walks job.feeds in order, builds a file name for each image
 * URL, asks the service to save it, and records the outcome. After every item it refreshes the
 * job's notification with progress, count and title. When the list is exhausted or running has
 * been cleared, it writes a finished/failed summary into the same notification.
 */
package com.meldavo.imgfinder;

import android.net.Uri;

/**
 * Downloads each feed of a job in turn and updates the job counters and its notification after
 * every item.
 */
class DownloadJobRunnable implements Runnable {

		final ServiceDownload service;
		final DownloadJob job;

		DownloadJobRunnable(ServiceDownload service, DownloadJob job) {
			this.service = service; 
			this.job = job;
		}

		@Override
		public void run() {
			// feeds must be set before the thread starts. The size is read once, so feeds added
			// later are not downloaded.
			int size = this.job.feeds.size();
			// The counts are kept locally and copied into the job after each item, so the job
			// fields always hold the totals so far.
			int successes = 0;
			int failures = 0;
			for (int k = 0;; k++) {
				if (k >= size){ 
					this.job.running = false;
					break;
				}
				// Clearing job.running from elsewhere stops the loop before the next item; the
				// current item still finishes.
				if(!job.running){
					job.running = false;
					break;
				}
				job.itemNumber = (k + 1);
				job.currentFeed = (TypeFeed)this.job.feeds.get(k);
				
				// Percent done after this item: item 3 of 8 gives 3 / 8 * 100 = 37.
				this.job.progress = (int) ((float) (k + 1) / size * 100f);
				
				String extension = null;
				String fileName = "";
				try { 
					Uri uri = Uri.parse(((TypeFeed)this.job.feeds.get(k)).imageUrl);
					// Extension is the text after the last dot of the last path segment, so
					// "photo.jpg" gives ".jpg". With no dot, or if anything here throws, ".jpg" is
					// used.
					String[] splits = uri.getLastPathSegment().split("[?]")[0].split("[.]");
					int len = splits.length;
					extension = len > 1 ? "." + splits[len - 1] : ".jpg";
				} catch (Exception e) {
					extension = ".jpg";
					e.printStackTrace();
				}
				// Name is the date suffix, "_", the current milliseconds, then the extension; the
				// milliseconds keep names apart within one day.
				fileName = this.service.photoManager.getDateSuffix(fileName) + "_" + System.currentTimeMillis() + extension;
				// A false return counts as a failure, and the loop moves on to the next item
				// instead of stopping.
				if (this.service.saveImageFile(((TypeFeed)this.job.feeds.get(k)).imageUrl, fileName, null, this.service.sampleSize, this.job)){
					successes++;
					this.job.successCount = successes;
				} else {
					failures++;
					this.job.failCount = failures;
				}
				// notificationId also indexes remoteViews and builders, so it must be within both
				// arrays.
				this.service.remoteViews[this.job.notificationId].setProgressBar(R.id.pb, 100, this.job.progress, false);
				this.service.remoteViews[this.job.notificationId].setTextViewText(R.id.tvCnt, this.job.itemNumber + " / " + this.job.total);
				this.service.remoteViews[this.job.notificationId].setTextViewText(R.id.tvName, this.job.currentFeed.title);
				this.service.notificationManager.notify(this.job.notificationId, this.service.builders[this.job.notificationId].build());
			}
			// Both exits have already cleared running. The summary below replaces the title line
			// with text such as "5 finished  1 failed".
			this.job.running = false;
			this.service.remoteViews[this.job.notificationId].setTextViewText(R.id.tvName, 
					this.job.successCount + " finished" + "  " + this.job.failCount + " failed");
			this.service.notificationManager.notify(this.job.notificationId, this.service.builders[this.job.notificationId].build());
		}
		
	}
