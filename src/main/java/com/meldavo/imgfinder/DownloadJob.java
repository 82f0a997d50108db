/*
 * Plain holder of one batch's counters and flags, with package-level fields that
 * DownloadJobRunnable updates as it works.
 */
package com.meldavo.imgfinder;

import java.util.ArrayList;

/**
 * State of one batch download shared by the service and its worker. running is both the
 * in-progress flag and the stop request.
 */
class DownloadJob {
		final ServiceDownload service;
		int contentLength;
		ArrayList feeds;
		TypeFeed currentFeed;
		int total;
		int itemNumber;
		int itemProgress;
		int successCount;
		int failCount;
		int progress;
		boolean running;
		boolean finished;
		/**
		 * Used as the notification id and also as the index into the service's remoteViews and
		 * builders arrays.
		 */
		int notificationId;

		DownloadJob(ServiceDownload service) {
			this.service = service;
			this.feeds = null;
			this.total = 0;
			this.successCount = 0;
			this.failCount = 0;
			this.running = false;
			this.finished = false;
			this.notificationId = 0; 
		}
	}
