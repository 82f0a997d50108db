package com.meldavo.imgfinder;

import android.os.Environment;
import android.os.Message;

import java.io.File;

class CachedFileRunnable implements Runnable
{
    final UpdateClickListener owner;
    CachedFileRunnable(UpdateClickListener listener)
    {
        this.owner = listener;
    }
    public void run()
    {
        final String parentName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/imgf";
		File file = null;
        String updateInfo = owner.activity.prefsValues[2];
        String[] updateA = updateInfo.split(",");
        String fileUrl = updateA[1];
        //cache
        file = findCachedFile(parentName, updateA[2]);
        if(file == null)
        {
            file = owner.downloadFile(fileUrl, parentName, updateA[2]);
        }
        Message msg = owner.activity.uiHandler.obtainMessage();
        msg.obj = file;
        msg.what = 199;
        owner.activity.uiHandler.sendMessage(msg);
    }
    private File findCachedFile(String parentName, String fileName)
    {
        File dir = new File(parentName);
        File bannerFile = null;
        if(dir.exists())
        {
            String cacheFile = parentName + "/" + fileName;
            final File cache = new File(cacheFile);
            if(cache.exists())
            {
                bannerFile = cache;
            }
            else
            {
                String[] cacheFiles = dir.list();
                for(String fName:cacheFiles)
                {
                    File f = new File(parentName, fName);
                    f.delete();
                }
            }
        }
        return bannerFile;
    }
}
