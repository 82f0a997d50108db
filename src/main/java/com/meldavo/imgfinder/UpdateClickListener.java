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
	final String url;
	UpdateClickListener(ActivityFinder activityFinder, String urlString)
	{
		activity = activityFinder;
		url = urlString;
	}
	public void onClick(View v)
	{
		if(url != null)
		{
			activity.showToast(activity.getString(R.string.t4));
			activity.taskRunning = true;
			startDownload();
		}
		else
		{
			String packageName = activity.prefsValues[8];
			if(packageName.trim().length() == 0)
			{
				packageName = activity.getPackageName();
			}
			String marketUrl = packageName;
			if(!packageName.startsWith("http"))
			{
				marketUrl = "market://details?id="+packageName;
			}
			Intent intent = new Intent("android.intent.action.VIEW", 
			Uri.parse(marketUrl));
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
		new Thread(new CachedFileRunnable(this)).start();
	}
	final File downloadFile(String urlString, String parentPath, String filePath)
	{
		File fileOut = null;
		URL u = null;
		HttpURLConnection connection = null;
		InputStream data = null;
		int len = -1;
		byte[] buf = new byte[1024];
		BufferedInputStream bufferedInputStream = null;
		FileOutputStream fos = null;
 	 	try
 	 	{
 	 		u = new URL(urlString);
 			connection = (HttpURLConnection) u.openConnection();
			connection.setDoInput(true);
			connection.setConnectTimeout(100000);
			connection.setUseCaches(false);
			connection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
			int responseCode = connection.getResponseCode ();
			if(responseCode == 200)
			{
				File dir = new File(parentPath);
				if(!dir.exists())
				{
					dir.mkdir();
				}
				final String fileName = parentPath + File.separator + filePath;
				File file = new File(fileName);
				if(file.exists())
				{
					file.delete();
				}
				data = connection.getInputStream();
				fos = new FileOutputStream(fileName);
                bufferedInputStream = new BufferedInputStream(data);
				while((len = bufferedInputStream.read(buf)) != -1)
				{
					fos.write(buf, 0, len);
				}	
				fileOut = file;
			}
 	 	}
 	 	catch(Exception e)
 	 	{
			e.printStackTrace();
 	 	}
		finally
		{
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
