package com.meldavo.imgfinder;

import android.net.Uri;
import android.os.Message;

import java.util.ArrayList;

/**
 * Downloads one batch on a worker thread for slot index (0–9). Clearing the slot's downloading
 * flag hands the items not yet saved to the background service, and setting its stopped flag ends
 * the loop before the next item.
 */
class SearchDownloadTask implements Runnable {
	
	final ArrayList items;
	final int index;
	final ActivitySearch activity;
	final boolean original;
	
	SearchDownloadTask(ActivitySearch activity, int index, ArrayList items, boolean original) {
        this.activity = activity;
        this.index = index;
        this.items = items;
        this.original = original;
    }

    @Override
    public void run() {
    	// stopped is reset at start, so a slot left stopped by an earlier batch can run again.
    	activity.downloadHolder.downloading[index] = true;
    	activity.downloadHolder.stopped[index] = false;
    	int itemCount = items.size();
    	int itemIndex = 0;
    	int finished = 0;
    	int failed = 0;
    	while(itemIndex < itemCount && !activity.downloadHolder.stopped[index]) {
			if(activity.downloadHolder.downloading[index]) {
				activity.downloadHolder.currentIndex = itemIndex + 1;
	    		activity.downloadHolder.currentFeed = (TypeFeed) items.get(itemIndex);
	    		// Percent of items started, counting the current one: item 3 of 8 gives 37.
	    		activity.downloadHolder.batchPercent = (int)(((float)(itemIndex + 1) / itemCount) * 100F);
	    		String fileTail;
	    		// Same extension rule as a single save, but case is kept: "Pic.JPG" gives ".JPG".
	    		try {
	        		Uri u = Uri.parse(((TypeFeed) items.get(itemIndex)).imageUrl);
	        		String lastSegment = u.getLastPathSegment();
	        		String[] queryParts = lastSegment.split("[?]"); // rm "?"
	    			String[] nameParts = queryParts[0].split("[.]");
	    			int tailIndex = nameParts.length - 1;
	        		fileTail = tailIndex > 0 ? "." + nameParts[tailIndex] : ".jpg";
	        	} catch(Exception e) {
	        		fileTail = ".jpg";
	        		e.printStackTrace();
	        	}
	        	String datePrefix = PhotoManager.getDateSuffix(activity.keyword);
	        	String fileName = datePrefix + "_" + System.currentTimeMillis() + fileTail;
	        	boolean saved;
	        	// With original on the FLICKR engine, the original image's URL is first looked up
	        	// through imageSearcher.getOriginalUrl.
	        	if(original && activity.engineIndex == activity.engineIndexOf("FLICKR")) {
	        		saved = activity.saveImage(
	        				activity.imageSearcher.getOriginalUrl(((TypeFeed)items.get(itemIndex)).imageUrl),
		                    fileName, null, activity.downloadSampleSize);
	        	} else {
	        		saved = activity.saveImage(((TypeFeed) items.get(itemIndex)).imageUrl,
			                fileName, null, activity.downloadSampleSize);
	        	}
	        	// Totals are written to the shared holder after each item, so messages 10 and 11
	        	// show current counts.
	        	if(saved) {
		    		activity.downloadHolder.finished = ++finished;
		    	} else {
		    		activity.downloadHolder.failed = ++failed;
		    	}
		    	Message msg = activity.uiHandler.obtainMessage();
		    	msg.what = 10;
		    	msg.obj = activity.downloadHolder;
		    	msg.arg1 = saved ? 1 : -1;
	            activity.uiHandler.sendMessage(msg);
	        	itemIndex++;
			} else {
				// no longer downloading here: pass the items not yet downloaded on to the activity
				ArrayList remaining = new ArrayList();
				for (; itemIndex < itemCount; itemIndex++) {
					remaining.add(items.get(itemIndex));
				}
				// savePendingItems is skipped when no items remain.
				if (remaining.size() > 0) {
					activity.savePendingItems(remaining);
				}
				break;
			}
    	}
    	// Every exit clears the slot's downloading flag, and message 11 reports the final totals.
    	activity.downloadHolder.downloading[index] = false;
    	Message msg = activity.uiHandler.obtainMessage();
    	msg.obj = activity.downloadHolder;
    	msg.what = 11;
        activity.uiHandler.sendMessage(msg);
    }
    
}
