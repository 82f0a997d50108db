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
	private PendingIntent contentIntent;

	PhotoManager storage;
	NotificationManager notificationManager;
	NotificationCompat.Builder[] builders;
	RemoteViews[] remoteViews;
	
	ArrayList tasks;
	private PowerManager.WakeLock wakeLock = null;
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
		PhotoManager storage = this.storage;

		ArrayList itemList = null;

		Bundle data = intent.getExtras();
		if (data != null) {
			// A missing or empty list does nothing. Items are cast to TypeFeed later.
			itemList = (ArrayList) data.getParcelableArrayList("com.meldavo.imgfinder.downloadlist");
			// 0 means decode at full size. Any other value is an exponent of two used as the
			// sample size.
			sampleSize = data.getInt("SAMPSIZE", 0);
			
			if (itemList != null && itemList.size() > 0) {
				
				enqueueDownload(itemList);

			} 
		} 
	}

	@Override
	public void onCreate() {
		storage = new PhotoManager();
		tasks = new ArrayList();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Three notification slots. A slot index is also the notification id.
		builders = new NotificationCompat.Builder[3];
		remoteViews = new RemoteViews[3];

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
		
		DownloadTask3 task = new DownloadTask3(this);
		task.feeds = itemList;
		task.running = true;
		task.total = itemList.size();
		// Safe only because onHandleIntent rejects empty lists.
		task.currentFeed = (TypeFeed) itemList.get(0);
		task.notificationId = slotIndex;
		tasks.add(task);

		// Builder and views are created once per slot and then reused, so every field below is
		// reset on each new download.
		if (remoteViews[task.notificationId] == null) {
			remoteViews[task.notificationId] = new RemoteViews(getPackageName(), R.layout.item_notify);

			builders[task.notificationId] = new NotificationCompat.Builder(this);
			builders[task.notificationId].setSmallIcon(getNotificationIcon(builders[task.notificationId]))
					.setWhen(System.currentTimeMillis()).setContent(remoteViews[task.notificationId])
					.setContentIntent(contentIntent);

		}
		remoteViews[task.notificationId].setTextViewText(R.id.tvCnt, "0 / " + task.total);
		remoteViews[task.notificationId].setTextViewText(R.id.tvName, ((TypeFeed) itemList.get(0)).title);
		// The maximum of 100 matches the percentage kept in task.tally.
		remoteViews[task.notificationId].setProgressBar(R.id.pb, 100, 0, false);
		remoteViews[task.notificationId].setViewVisibility(R.id.lvItemWrapper, View.VISIBLE);
		remoteViews[task.notificationId].setTextViewText(R.id.tvSize, "");
		
		remoteViews[task.notificationId].setTextViewText(R.id.tvName, ((TypeFeed) itemList.get(0)).title);
		notificationManager.notify(task.notificationId, builders[task.notificationId].build());

		new DownloadRunnable2(this, task).run();

	}

	/**
	 * Saves into a folder named after today's month-day-year. Returns true only when a file was
	 * written. If decoding fails, the URL is fetched a second time and its raw bytes are copied.
	 */
	public Boolean saveImageFile(String path, String nameExt, ArrayList itemList, int SampleSzie, DownloadTask3 task) {
		// get album folder
		Boolean done = false;
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
		String folderName = dateFormat.format(new Date());
		storage.createFolder(storage.rootFolderPath, folderName);
		String name = storage.rootFolderPath + "/" + folderName + "/" + nameExt;

		Bitmap bmp = downloadBitmap(path, SampleSzie, task);

		if (bmp != null) {
			try (FileOutputStream out = new FileOutputStream(name)) {

				if (nameExt.endsWith(".png")) {
					// PNG ignores the quality value. Any name not ending in .png is encoded as
					// JPEG.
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
			InputStream is = storage.openUrlStream(path);
			if (is != null) {

				try (is; FileOutputStream out = new FileOutputStream(name)) {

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
		if (done) {
			// Make sure android shows this image right away.
			File file = new File(name);
			if (file != null)
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns null on any failure, including OutOfMemoryError. The caller then falls back to a raw
	 * copy.
	 */
	public Bitmap downloadBitmap(String url, int SampleSzie, DownloadTask3 task) {
		Bitmap bmp = null;

		HttpURLConnection cn = null;
		try {
			cn = (HttpURLConnection) new URL(url).openConnection();
			cn.setUseCaches(false);
			cn.setDoInput(true);
			cn.setConnectTimeout(8000);
			cn.setReadTimeout(6000);
			cn.connect();

			// Content length, or -1 when the server does not send one; then the size label is
			// blanked.
			task.index = cn.getContentLength();
			if (task.index < 0) {
				remoteViews[task.notificationId].setTextViewText(R.id.tvSize, "");
				notificationManager.notify(task.notificationId, builders[task.notificationId].build());

			} else {
				remoteViews[task.notificationId].setTextViewText(R.id.tvSize, PhotoManager.formatFileSize(task.index));
				notificationManager.notify(task.notificationId, builders[task.notificationId].build());

			}
			InputStream is = cn.getInputStream();
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			int len, did = 0, d = 0;
			byte buf[] = new byte[1024];
			while ((len = is.read(buf, 0, buf.length)) != -1) {
				os.write(buf, 0, len);
				did += len;
				d += len;

				if (task.index > 0) {
					if (d > 1024) {
						d = 0;
						// The division is done in float before multiplying, so 51200 of 102400
						// bytes gives 50 instead of 0. It updates roughly once per 1 KB read.
						task.tally = (int) ((float) did / task.index * 100);
					}
				}
			}
			// Forces 100, since the last chunk may end before the next update.
			if (task.index > 0)
				task.tally = 100;
			
			os.flush();
			byte[] raw = os.toByteArray();
			if (SampleSzie == 0) {
				bmp = BitmapFactory.decodeByteArray(raw, 0, raw.length);
			} else {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// This first pass reads bounds only and yields no bitmap.
				options.inJustDecodeBounds = true;
				
				bmp = BitmapFactory.decodeByteArray(raw, 0, raw.length, options);
				// For example, 1 gives 2 and 2 gives 4, dividing each dimension by that factor.
				options.inSampleSize = (int) Math.pow(2, SampleSzie);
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
			if (cn != null) cn.disconnect();
		}

		return bmp;
	}

	private void acquireWakeLock() {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getCanonicalName());
			wakeLock.acquire();
		}
	}

	private void releaseWakeLock() {

		// Releases only a held lock, so a second call does nothing.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}

}
