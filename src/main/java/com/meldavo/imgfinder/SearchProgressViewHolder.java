/*
 * Shared state for the search download dialog. It holds the dialog's widgets, the numbers a sender
 * writes before posting a progress message (index, percents, size, finished and failed counts),
 * and two ten-slot flag arrays indexed by currentSlot. SearchHandlerCallback copies the numbers
 * into the widgets, and SearchCloseClickListener clears downloading for the current slot.
 */
package com.meldavo.imgfinder;

import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

// Views of the download dialog and per-slot download/stop flags.
class SearchProgressViewHolder {
    Button stopButton;
    Button closeButton;
    int batchPercent;
    LinearLayout progressWrapper;
    ProgressBar progressBar;
    ProgressBar itemProgressBar;
    int currentSlot;
    int failed;
    int finished;
    ThumbnailAdapter thumbAdapter;
    final ActivitySearch activity;
    Gallery thumbGallery;
    TypeFeed currentFeed;
    int currentIndex;
    TextView nameText;
    int currentProgress;
    int total;
    boolean[] stopped;
    TextView countText;
    TextView sizeText;
    int currentSize;
    TextView statusText;
    boolean[] downloading;

    public SearchProgressViewHolder(ActivitySearch search) {
        super();
        // Ten slots. downloading and stopped are indexed by slot, so currentSlot must be 0 to 9 when
        // used as an index.
        this.downloading = new boolean[10];
        this.stopped = new boolean[10];
        this.activity = search;
        // The counters start at zero here; resetState leaves them alone and touches only
        // currentSlot and the slot arrays.
        this.total = 0;
        this.finished = 0;
        this.failed = 0;
        this.resetState();
    }

    /**
     * currentSlot -1 means no slot is active. Every slot flag is cleared.
     */
    private void resetState() {
        this.currentSlot = -1;
        for (int i = 0; i < 10; ++i) {
            this.downloading[i] = false;
            this.stopped[i] = false;
        }
    }
}
