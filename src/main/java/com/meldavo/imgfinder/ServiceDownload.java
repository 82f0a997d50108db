/*
 * Downloads lists of feed images in the background, saves them under a dated folder and shows
 * progress in one of three notification slots. onHandleIntent reads the list and a sample size
 * from the intent extras. enqueueDownload records a DownloadJob, sets up the slot's notification
 * and runs the job within the same call. saveImageFile fetches one image through downloadBitmap,
 * re-encodes it or copies the raw stream instead, and asks the media scanner to index the file. A
 * partial wake lock is held from onCreate until onDestroy.
 */
package com.meldavo.imgfinder;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Work arrives as intents, and each download runs on the service's worker thread, so the service
 * and its wake lock (held from onCreate until onDestroy) last until the last list is saved.
 */
public class ServiceDownload extends IntentService {
	private Intent favIntent;
	/**
	 * Shared by every notification built here as its content intent.
	 */
	private PendingIntent contentIntent;

	PhotoManager photoManager;
	NotificationManager notificationManager;
	/**
	 * Three slots indexed by notification id 0 to 2; a slot's builder and views are created on
	 * first use and then reused.
	 */
	NotificationCompat.Builder[] builders;
	RemoteViews[] remoteViews;
	
	/**
	 * Jobs added by enqueueDownload, in the order they arrive.
	 */
	ArrayList jobs;
	private PowerManager.WakeLock wakeLock = null;
	/**
	 * The power-of-two downscale exponent read from the SAMPSIZE extra for each intent; 0 decodes
	 * at full size.
	 */
	int sampleSize;

	public ServiceDownload() {
		super("ServiceDownload");
	}

	public ServiceDownload(String name) {
		super(name);
	}

	private void clearState() {

	}

	@Override
	protected void onHandleIntent(Intent intent) {
		ArrayList itemList = null;

		// Intents with no extras, or with a missing or empty list, start no download.
		Bundle data = intent.getExtras();
		if (data != null) {
			itemList = data.getParcelableArrayList("com.meldavo.imgfinder.downloadlist");
			sampleSize = data.getInt("SAMPSIZE", 0);
			
			if (itemList != null && itemList.size() > 0) {
				
				enqueueDownload(itemList);

			} 
		} 
	}

	@Override
	public void onCreate() {
		// State is built before super.onCreate starts the worker thread, so it exists before any
		// intent is handled.
		photoManager = new PhotoManager();
		jobs = new ArrayList();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		builders = new NotificationCompat.Builder[3];
		remoteViews = new RemoteViews[3];

		// CLEAR_TOP with SINGLE_TOP reuses an ActivityFav instance already in the task instead of
		// stacking a new one.
		favIntent = new Intent(this, ActivityFav.class);
		favIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		contentIntent = PendingIntent.getActivity(this, 0, favIntent, 0);

		 acquireWakeLock();
		super.onCreate();
	}

	private int getNotificationIcon(NotificationCompat.Builder builder) {
		return R.drawable.noti;
	}

	@Override
	public void onDestroy() {
		clearState();
		// Releases the lock taken in onCreate before the service goes away.
		releaseWakeLock();
		super.onDestroy();
	}

	/**
	 * Static, so slot rotation carries over between service instances. A fourth list in a
	 * row reuses slot 0 and overwrites that notification.
	 */
	static int slotIndex = -1;

	private void enqueueDownload(ArrayList itemList) {
		// Rotate through the three notification slots
		slotIndex++;
		if (slotIndex > 2)
			slotIndex = 0;
		
		// onHandleIntent only passes a non-empty list, so get(0) always has a feed to start from.
		DownloadJob job = new DownloadJob(this);
		job.feeds = itemList;
		job.running = true;
		job.total = itemList.size();
		job.currentFeed = (TypeFeed) itemList.get(0);
		job.notificationId = slotIndex;
		jobs.add(job);

		// A slot is built once; later lists in the same slot update the same builder and views
		// with fresh text.
		if (remoteViews[job.notificationId] == null) {
			remoteViews[job.notificationId] = new RemoteViews(getPackageName(), R.layout.item_notify);

			builders[job.notificationId] = new NotificationCompat.Builder(this);
			builders[job.notificationId].setSmallIcon(getNotificationIcon(builders[job.notificationId]))
					.setWhen(System.currentTimeMillis()).setContent(remoteViews[job.notificationId])
					.setContentIntent(contentIntent);

		}
		// The counter, progress, size and title are reset because a reused slot still holds the
		// previous list's values.
		remoteViews[job.notificationId].setTextViewText(R.id.tvCnt, "0 / " + job.total);
		remoteViews[job.notificationId].setTextViewText(R.id.tvName, ((TypeFeed) itemList.get(0)).title);
		// The maximum of 100 matches the percentage kept in job.progress.
		remoteViews[job.notificationId].setProgressBar(R.id.pb, 100, 0, false);
		remoteViews[job.notificationId].setViewVisibility(R.id.lvItemWrapper, View.VISIBLE);
		remoteViews[job.notificationId].setTextViewText(R.id.tvSize, "");
		
		remoteViews[job.notificationId].setTextViewText(R.id.tvName, ((TypeFeed) itemList.get(0)).title);
		// Using the slot index as the id replaces any notification already shown in that slot.
		notificationManager.notify(job.notificationId, builders[job.notificationId].build());

		// run() is called directly, so the job runs on the service's worker thread and
		// onHandleIntent returns only after it ends; later intents wait in the queue.
		new DownloadJobRunnable(this, job).run();

	}

	public Boolean saveImageFile(String url, String fileName, ArrayList itemList, int sampleSize, DownloadJob job) {
		// get album folder
		Boolean done = false;
		// The folder is named after today's date in MM-dd-yyyy form, so downloads from the same
		// day share one folder.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
		String folderName = dateFormat.format(new Date());
		photoManager.createFolder(photoManager.rootFolderPath, folderName);
		String filePath = photoManager.rootFolderPath + "/" + folderName + "/" + fileName;

		// A null bitmap (failed request or undecodable data) makes the code copy the raw bytes
		// from the stream that openUrlStream returns.
		Bitmap bmp = downloadBitmap(url, sampleSize, job);

		if (bmp != null) {
			try (FileOutputStream out = new FileOutputStream(filePath)) {

				// The format follows the extension: names ending in .png are written as PNG and
				// all others as JPEG.
				if (fileName.endsWith(".png")) {
					done = bmp.compress(Bitmap.CompressFormat.PNG, 82, out);
				} else {
					done = bmp.compress(Bitmap.CompressFormat.JPEG, 82, out);
				}
				out.flush();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {

			// No image found, save stream.
			InputStream is = photoManager.openUrlStream(url);
			if (is != null) {

				// The URL stream and the file are both closed when the block exits; done is set
				// only after the copy finishes, so a read error leaves it false.
				try (is; FileOutputStream out = new FileOutputStream(filePath)) {

					byte buf[] = new byte[1024];
					int len;
					while ((len = is.read(buf)) != -1)
						out.write(buf, 0, len);

					out.flush();
					done = true;

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Only a fully written file counts as success; a failure on either path returns false.
		if (done) {
			// Make sure android shows this image right away.
			File file = new File(filePath);
			if (file != null)
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reads the whole response into memory, shows its size in the slot's notification and keeps a
	 * percentage in job.itemProgress, then decodes the bytes. Any exception or OutOfMemoryError
	 * gives null, and an opened connection is disconnected in finally.
	 */
	public Bitmap downloadBitmap(String url, int sampleSize, DownloadJob job) {
		Bitmap bmp = null;

		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setUseCaches(false);
			connection.setDoInput(true);
			// Connecting waits up to 8 s and each read up to 6 s; a timeout ends in a null result.
			connection.setConnectTimeout(8000);
			connection.setReadTimeout(6000);
			connection.connect();

			job.contentLength = connection.getContentLength();
			// getContentLength returns -1 when no length is sent; the size text is then blanked
			// and no progress is computed.
			if (job.contentLength < 0) {
				remoteViews[job.notificationId].setTextViewText(R.id.tvSize, "");
				notificationManager.notify(job.notificationId, builders[job.notificationId].build());

			} else {
				remoteViews[job.notificationId].setTextViewText(R.id.tvSize, PhotoManager.formatFileSize(job.contentLength));
				notificationManager.notify(job.notificationId, builders[job.notificationId].build());

			}
			InputStream is = connection.getInputStream();
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			int len, totalRead = 0, unreportedBytes = 0;
			byte buf[] = new byte[1024];
			while ((len = is.read(buf, 0, buf.length)) != -1) {
				os.write(buf, 0, len);
				totalRead += len;
				unreportedBytes += len;

				if (job.contentLength > 0) {
					// Progress is recomputed after more than 1024 unreported bytes; for example,
					// 51200 of 102400 bytes gives 51200f / 102400 * 100 = 50.
					if (unreportedBytes > 1024) {
						unreportedBytes = 0;
						job.itemProgress = (int) ((float) totalRead / job.contentLength * 100);
					}
				}
			}
			// With a known length, the item is marked 100 percent once the stream ends.
			if (job.contentLength > 0)
				job.itemProgress = 100;
			
			os.flush();
			byte[] raw = os.toByteArray();
			if (sampleSize == 0) {
				bmp = BitmapFactory.decodeByteArray(raw, 0, raw.length);
			} else {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The bounds-only pass fills options with the image size and returns no pixels;
				// the second decode replaces its result.
				options.inJustDecodeBounds = true;
				
				bmp = BitmapFactory.decodeByteArray(raw, 0, raw.length, options);
				// The exponent becomes the sample size: sampleSize 2 gives inSampleSize 4, so a
				// 4000x3000 image decodes at 1000x750.
				options.inSampleSize = (int) Math.pow(2, sampleSize);
				options.inJustDecodeBounds = false;
				bmp = BitmapFactory.decodeByteArray(raw, 0, raw.length, options); // get new bitmap
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			if (connection != null) connection.disconnect();
		}

		return bmp;
	}

	private void acquireWakeLock() {
		// The null check keeps repeated calls from creating a second lock; the lock's tag is the
		// class's canonical name.
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getCanonicalName());
			wakeLock.acquire();
		}
	}

	private void releaseWakeLock() {

		// Checking isHeld keeps release from being called on a lock that is not held; clearing the
		// field lets acquireWakeLock create a new one.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}

}
