/*
 * Holds the state a viewer download shares between its worker, the dialog's buttons and the
 * handler. running and stopRequested have one entry per slot, slot points at the current one, and
 * the counters and currentFeed describe the item in progress. ShowDownloadTask writes these fields
 * and sends this object in its messages.
 */
package com.meldavo.imgfinder;

import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds the viewer download dialog's per-slot flags, counters and progress plus its views.
 */
class ShowProgressViewHolder  {
    final ActivityShow activity;
    boolean[] running, stopRequested;
    int contentLength, itemNumber, total, successCount, failCount, progress, itemProgress;
    int slot;
    ThumbnailGalleryAdapter adapter;
    TypeFeed currentFeed;
    // UI
    TextView nameView, sizeView, countView, statusView;
    ProgressBar itemProgressBar, progressBar;
    Gallery gallery;
    Button stopButton, closeButton;
    LinearLayout itemWrapper;
    
    public ShowProgressViewHolder(ActivityShow act) {
        activity = act;
        total = successCount = failCount = 0;
        slot = -1;
        // Fixed at 10 entries, so any index used with running or stopRequested must stay in 0 to 9.
        running = new boolean[10];
        stopRequested = new boolean[10];
        // Sets slot to -1 again and clears both arrays, which are already all false right after
        // allocation.
        resetSlots();
    }
    
    private void resetSlots() {
        int i;
        // -1 means no slot yet. Callers must check for it before indexing running.
        slot = -1;
        for (i=0; i<10; i++) {
            running[i] = false;
            stopRequested[i] = false;
        }
    }
}
