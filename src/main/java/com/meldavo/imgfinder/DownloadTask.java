package com.meldavo.imgfinder;

import android.net.Uri;

/**
 * Saves one result image on a worker thread and posts the outcome to the UI thread.
 */
class DownloadTask implements Runnable {

    final int position;
    final ImageOptionsListener owner;

    DownloadTask(ImageOptionsListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        String fileTail;
        // The extension is the text after the last dot of the final path segment, with any query
        // cut off and lowercased. "Pic.JPG" gives ".jpg". A segment with no dot, or any exception,
        // gives ".jpg".
        try {
            Uri u = Uri.parse(((TypeFeed) owner.activity.resultList.get(position)).imageUrl);
            String lastSegment = u.getLastPathSegment();
            String[] queryParts = lastSegment.split("[?]"); // rm "?"
            String[] nameParts = queryParts[0].split("[.]");
            int tailIndex = nameParts.length - 1;
            fileTail = tailIndex > 0 ? "." + nameParts[tailIndex].toLowerCase() : ".jpg";
        } catch (Exception e) {
            fileTail = ".jpg";
            e.printStackTrace();
        }
        String datePrefix = PhotoManager.getDateSuffix(owner.activity.searchQuery);
        String fileName = datePrefix + "_" + System.currentTimeMillis() + fileTail;
        Boolean saved = owner.activity.photoManager.savePhoto(
        		((TypeFeed) owner.activity.resultList.get(position)).imageUrl,
                fileName, null, owner.activity.inSampleSizes[0]);
        // The toast has to be shown on the UI thread, so the result is posted to the handler.
        owner.activity.handler.post(new AddResultNotifier(this, saved));
    }

}
