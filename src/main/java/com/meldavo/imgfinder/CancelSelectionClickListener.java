package com.meldavo.imgfinder;

import android.view.View;

/**
 * Stops the current download and closes the download dialog.
 */
class CancelSelectionClickListener implements View.OnClickListener {
    final ActivitySearch search;

    CancelSelectionClickListener(ActivitySearch activityX) {
        this.search = activityX;
    }

    public void onClick(View v) {
        // Only the flag at currentIndex is cleared; other entries are left as they are.
        if (this.search.downloadHolder.inProgress[this.search.downloadHolder.currentIndex]) {
            this.search.downloadHolder.inProgress[this.search.downloadHolder.currentIndex] = false;
        }
        // The dialog is dismissed whether or not a download was running.
        this.search.downloadDialog.dismiss();
    }
}
