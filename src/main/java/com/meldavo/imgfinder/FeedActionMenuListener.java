/*
 * Carries out one action from a result's menu. The tapped row index picks the action, always
 * applied to the entry at position in search.resultList: show detail with the cover bitmap, open
 * the page URL, open the image URL, download, share the image URL, or start ActivitySByImg with
 * the image URL. The menu dialog is dismissed after the action.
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

import java.util.ArrayList;

class FeedActionMenuListener implements AdapterView.OnItemClickListener {
    final ActivitySearch search;
    final View itemView;
    final int position;
    final AlertDialog dialog;

    FeedActionMenuListener(ActivitySearch activity, View itemView, int position, AlertDialog alertDialog) {
        this.search = activity;
        this.itemView = itemView;
        this.position = position;
        this.dialog = alertDialog;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int which, long id) {
        Bitmap bitmap;
        BitmapDrawable bitmapDrawable;
        ArrayList arrayList;

        switch (which) {
            case 0:
                // The bitmap stays null when the item view has no ivCover or its drawable is null,
                // so showFeedDetail must accept a null bitmap; the cast requires the cover to hold
                // a BitmapDrawable.
                bitmap = null;
                ImageView coverImage = (ImageView) this.itemView.findViewById(R.id.ivCover);
                if (coverImage != null) {
                    bitmapDrawable = (BitmapDrawable) coverImage.getDrawable();
                    if (bitmapDrawable != null) {
                        bitmap = bitmapDrawable.getBitmap();
                    }
                }
                this.search.showFeedDetail((TypeFeed) this.search.resultList.get(this.position), this.search.engineIndex, bitmap);
                break;
            case 1:
                this.search.openUrl(((TypeFeed) this.search.resultList.get(this.position)).pageUrl);
                break;
            case 2:
                this.search.openUrl(((TypeFeed) this.search.resultList.get(this.position)).imageUrl);
                break;
            case 3:
                // Wraps the single result in a list so it can go through the same list-based
                // download path.
                arrayList = new ArrayList();
                arrayList.add(this.search.resultList.get(this.position));
                this.search.showDownloadProgress(arrayList, true);
                break;
            case 4:
                this.search.shareContent(((TypeFeed) this.search.resultList.get(this.position)).imageUrl, true);
                break;
            case 5:
                Intent intent = new Intent(this.search, ActivitySByImg.class);
                Bundle extras = new Bundle();
                // IMGURL is the extra key the started activity must read to get the image URL.
                extras.putString("IMGURL", ((TypeFeed) this.search.resultList.get(this.position)).imageUrl);
                intent.putExtras(extras);
                this.search.startActivity(intent);
                break;
        }

        // Runs for every row index, including ones with no matching case, so the menu always
        // closes.
        this.dialog.dismiss();
    }
}
