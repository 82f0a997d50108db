/*
 * Reacts to a tap on the search screen's download dialog by updating per-slot flags in
 * downloadHolder and closing the dialog. The stopped flag for currentSlot is set at most once, and
 * uiHandler is told only while downloading is still set for that slot.
 */
package com.meldavo.imgfinder;

import android.view.View;

/**
 * Stop button: marks the current slot stopped once and closes the download dialog.
 */
class SearchStopClickListener implements View.OnClickListener {
    final ActivitySearch search;

    SearchStopClickListener(ActivitySearch activity) {
        this.search = activity;
    }

    public void onClick(View v) {
        // The confirmed flag makes a repeat tap only dismiss the dialog, so message 19 is sent at
        // most once per slot.
        if (!this.search.downloadHolder.stopped[this.search.downloadHolder.currentSlot]) {
            this.search.downloadHolder.stopped[this.search.downloadHolder.currentSlot] = true;
            if (this.search.downloadHolder.downloading[this.search.downloadHolder.currentSlot]) {
                // Message 19 is sent only if that download is still in progress when it is
                // confirmed.
                this.search.uiHandler.sendEmptyMessage(19);
            }
        }
        this.search.downloadDialog.dismiss();
    }
}
