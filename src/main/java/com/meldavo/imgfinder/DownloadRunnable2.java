package com.meldavo.imgfinder;

import android.net.Uri;

/**
 * Downloads each feed of a task in turn and updates the task counters and its notification after
 * every item.
 */
class DownloadRunnable2 implements Runnable {

		final ServiceDownload service;
		final DownloadTask3 task;

		DownloadRunnable2(ServiceDownload service, DownloadTask3 task) {
			this.service = service; 
			this.task = task;
		}

		@Override
		public void run() {
			int size = this.task.feeds.size();
			int i = 0;
			int j = 0;
			for (int k = 0;; k++) {
				if (k >= size){ 
					this.task.running = false;
					break;
				}
				// Clearing task.running from elsewhere stops the loop before the next item; the
				// current item still finishes.
				if(!task.running){
					task.running = false;
					break;
				}
				task.currentIndex = (k + 1);
				task.currentFeed = (TypeFeed)this.task.feeds.get(k);
				
				// Percent done after this item: item 3 of 8 gives 3 / 8 * 100 = 37.
				this.task.progress = (int) ((float) (k + 1) / size * 100f);
				
				String fileName = null;
				String str = "";
				try { 
					Uri uri = Uri.parse(((TypeFeed)this.task.feeds.get(k)).imageUrl);
					// Extension is the text after the last dot of the last path segment, so
					// "photo.jpg" gives ".jpg". With no dot, or if anything here throws, ".jpg" is
					// used.
					String[] splits = uri.getLastPathSegment().split("[?]")[0].split("[.]");
					int len = splits.length;
					fileName = len > 1 ? "." + splits[len - 1] : ".jpg";
				} catch (Exception e) {
					fileName = ".jpg";
					e.printStackTrace();
				}
				// Name is the date suffix, "_", the current milliseconds, then the extension; the
				// milliseconds keep names apart within one day.
				str = this.service.storage.getDateSuffix(str) + "_" + System.currentTimeMillis() + fileName;
				if (this.service.saveImageFile(((TypeFeed)this.task.feeds.get(k)).imageUrl, str, null, this.service.sampleSize, this.task)){
					i++;
					this.task.successCount = i;
				} else {
					j++;
					this.task.failCount = j;
				}
				// notificationId also indexes remoteViews and builders, so it must be within both
				// arrays.
				this.service.remoteViews[this.task.notificationId].setProgressBar(R.id.pb, 100, this.task.progress, false);
				this.service.remoteViews[this.task.notificationId].setTextViewText(R.id.tvCnt, this.task.currentIndex + " / " + this.task.total);
				this.service.remoteViews[this.task.notificationId].setTextViewText(R.id.tvName, this.task.currentFeed.title);
				this.service.notificationManager.notify(this.task.notificationId, this.service.builders[this.task.notificationId].build());
			}
			this.task.running = false;
			this.service.remoteViews[this.task.notificationId].setTextViewText(R.id.tvName, 
					this.task.successCount + " finished" + "  " + this.task.failCount + " failed");
			this.service.notificationManager.notify(this.task.notificationId, this.service.builders[this.task.notificationId].build());
		}
		
	}
