/*
 * Close-button handler for the download dialog. It sets downloadHolder.downloading[currentSlot] to
 * false when that flag is set, then dismisses downloadDialog.
 */
package com.meldavo.imgfinder;

import android.view.View;

/**
 * Close button: clears the current slot's downloading flag, so SearchDownloadTask hands the
 * remaining items to the download service, and closes the download dialog.
 */
class SearchCloseClickListener implements View.OnClickListener {
    final ActivitySearch search;

    SearchCloseClickListener(ActivitySearch activity) {
        this.search = activity;
    }

    public void onClick(View v) {
        // Only the flag of the current slot is cleared; other entries are left as they are.
        if (this.search.downloadHolder.downloading[this.search.downloadHolder.currentSlot]) {
            this.search.downloadHolder.downloading[this.search.downloadHolder.currentSlot] = false;
        }
        // The dialog is dismissed whether or not a download was running.
        this.search.downloadDialog.dismiss();
    }
}
