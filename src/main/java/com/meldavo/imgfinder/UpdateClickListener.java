/*
 * Handles the update dialog's button. With update info, it shows a notice, sets taskRunning and
 * downloads on a new thread through UpdateDownloadRunnable. Without it, it opens the store page
 * named by prefsValues[8]. The dialog is closed in either case.
 */
package com.meldavo.imgfinder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class UpdateClickListener implements View.OnClickListener
{
	final ActivityFinder activity;
	final String updateInfo;
	UpdateClickListener(ActivityFinder activityFinder, String updateInfo)
	{
		activity = activityFinder;
		this.updateInfo = updateInfo;
	}
	public void onClick(View v)
	{
		if(updateInfo != null)
		{
			activity.showToast(activity.getString(R.string.t4));
			activity.taskRunning = true;
			startDownload();
		}
		else
		{
			String packageName = activity.prefsValues[8];
			// A blank entry falls back to this app's own package name.
			if(packageName.trim().length() == 0)
			{
				packageName = activity.getPackageName();
			}
			String marketUrl = packageName;
			if(!packageName.startsWith("http"))
			{
				marketUrl = "market://details?id="+packageName;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW, 
			Uri.parse(marketUrl));
			// Errors from startActivity, such as no app handling the link, are swallowed, and the
			// dialog still closes.
			try
			{
				activity.startActivity(intent);
			}
			catch(Exception e)
			{
			}
		}
		activity.updateDialog.dismiss();
	}
	private void startDownload()
	{
		new Thread(new UpdateDownloadRunnable(this)).start();
	}
	/**
	 * Downloads urlString into parentPath/fileName and returns that file. It returns null on a
	 * non-200 response or on any exception. It blocks on network I/O, so it is called off the UI
	 * thread.
	 */
	final File downloadFile(String urlString, String parentPath, String fileName)
	{
		File fileOut = null;
		URL url = null;
		HttpURLConnection connection = null;
		InputStream data = null;
		int len = -1;
		byte[] buf = new byte[1024];
		BufferedInputStream bufferedInputStream = null;
		FileOutputStream fos = null;
 	 	try
 	 	{
 	 		url = new URL(urlString);
 			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.setConnectTimeout(100000);
			connection.setUseCaches(false);
			connection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
			int responseCode = connection.getResponseCode ();
			if(responseCode == HttpURLConnection.HTTP_OK)
			{
				File dir = new File(parentPath);
				// mkdir creates only the last directory level, so the parent of parentPath must
				// already exist.
				if(!dir.exists())
				{
					dir.mkdir();
				}
				final String filePath = parentPath + File.separator + fileName;
				File file = new File(filePath);
				// Deletes an older copy before the new one is written.
				if(file.exists())
				{
					file.delete();
				}
				data = connection.getInputStream();
				fos = new FileOutputStream(filePath);
                bufferedInputStream = new BufferedInputStream(data);
				// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
				while((len = bufferedInputStream.read(buf)) != -1)
				{
					fos.write(buf, 0, len);
				}	
				// Set only after the full copy, so any exception during transfer leaves the result
				// null.
				fileOut = file;
			}
 	 	}
 	 	catch(Exception e)
 	 	{
			e.printStackTrace();
 	 	}
		finally
		{
			// Errors while closing are ignored and do not change the returned file.
			try
			{
                if(fos != null) fos.close();
                if(bufferedInputStream != null) bufferedInputStream.close();
				if(data != null) data.close();
				if(connection != null) connection.disconnect();
			}
			catch(Exception ex)
			{
			}
		}
		return fileOut;
	}
}
