/*
 * Handles a choice in the options dialog for one search result, whose position is fixed when the
 * listener is made. The choices are the detail view, opening the page or image URL, saving,
 * sharing, or opening a new ActivitySByImg with the image URL. The dialog is dismissed after every
 * choice.
 */
package com.meldavo.imgfinder;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

class ImageOptionsListener implements AdapterView.OnItemClickListener {

    final View itemView;
    final ActivitySByImg activity;
    final AlertDialog dialog;
    final int position;

    ImageOptionsListener(ActivitySByImg activity, View itemView, int position, AlertDialog dialog) {
        this.activity = activity;
        this.itemView = itemView;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
        switch (which) {
            case 0:
                // The preview stays null when the cell has no ivCover or no drawable yet. The cast
                // assumes the drawable is a BitmapDrawable.
                Bitmap preview = null;
                ImageView ivCover = (ImageView) this.itemView.findViewById(R.id.ivCover);
                if (ivCover != null) {
                    BitmapDrawable d = (BitmapDrawable) ivCover.getDrawable();
                    if (d != null) {
                        preview = d.getBitmap();
                    }
                }
                activity.showFeedDetail((TypeFeed) activity.resultList.get(position), activity.engineIndex, preview);
                break;
            case 1:
                activity.openUrl(((TypeFeed) activity.resultList.get(position)).pageUrl);
                break;
            case 2:
                activity.openUrl(((TypeFeed) activity.resultList.get(position)).imageUrl);
                break;
            case 3:
                this.startDownload(position);
                break;
            case 4:
                activity.shareContent(((TypeFeed) activity.resultList.get(position)).imageUrl, true);
                break;
            case 5:
                // IMGURL carries the image URL to the new activity instance.
                Intent intent = new Intent(activity, ActivitySByImg.class);
                Bundle bundle = new Bundle();
                bundle.putString("IMGURL", ((TypeFeed) activity.resultList.get(position)).imageUrl);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;
        }
        // This also runs for indices outside 0–5, so any tap closes the dialog.
        dialog.dismiss();
    }

    private void startDownload(int position) {
        // Each save gets its own thread. DownloadTask posts its result back through the activity
        // handler.
        Thread t = new Thread(new DownloadTask(this, position));
        t.start();
    }

}
