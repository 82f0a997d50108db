/*
 * Fetches an update file on a worker thread and hands it to the activity's uiHandler as message
 * 199. The update value in prefsValues[2] is split on commas, with field 1 as the download URL and
 * field 2 as the file name. A file of that name already in the imgf folder on external storage is
 * reused, and otherwise the folder is emptied and owner.downloadFile fetches it.
 */
package com.meldavo.imgfinder;

import android.os.Environment;
import android.os.Message;

import java.io.File;

class UpdateDownloadRunnable implements Runnable
{
    final UpdateClickListener owner;
    UpdateDownloadRunnable(UpdateClickListener listener)
    {
        this.owner = listener;
    }
    public void run()
    {
        final String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/imgf";
		File file = null;
        String updateInfo = owner.activity.prefsValues[2];
        // The value must have at least three comma-separated fields; "v,url" has only two and
        // throws at updateFields[2].
        String[] updateFields = updateInfo.split(",");
        String fileUrl = updateFields[1];
        //cache
        file = findCachedFile(folderPath, updateFields[2]);
        if(file == null)
        {
            file = owner.downloadFile(fileUrl, folderPath, updateFields[2]);
        }
        Message msg = owner.activity.uiHandler.obtainMessage();
        msg.obj = file;
        msg.what = 199;
        owner.activity.uiHandler.sendMessage(msg);
    }
    private File findCachedFile(String folderPath, String fileName)
    {
        File dir = new File(folderPath);
        File cachedFile = null;
        if(dir.exists())
        {
            String cachePath = folderPath + "/" + fileName;
            final File cache = new File(cachePath);
            if(cache.exists())
            {
                cachedFile = cache;
            }
            else
            {
                // When the wanted name is missing, every entry of the folder is deleted before the
                // download writes the new file.
                String[] cacheFiles = dir.list();
                for(String fName:cacheFiles)
                {
                    File f = new File(folderPath, fName);
                    f.delete();
                }
            }
        }
        return cachedFile;
    }
}
