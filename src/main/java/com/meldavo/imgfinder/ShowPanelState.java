package com.meldavo.imgfinder;

import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds a panel's paging and selection fields plus its views.
 */
class ShowPanelState  {
    final ActivityShow activity;
    boolean[] checked, visited;
    int firstIndex, lastIndex, pageCount, pageSize, pageNumber, currentIndex, selectedCount;
    int selectedPosition;
    ThumbnailGalleryAdapter adapter;
    TypeFeed currentFeed;
    // UI
    TextView titleView, countView, sizeView, resultView;
    ProgressBar loadProgress, progressBar;
    Gallery gallery;
    Button prevButton, nextButton;
    LinearLayout controlsLayout;
    
    public ShowPanelState(ActivityShow act) {
        activity = act;
        pageCount = pageSize = pageNumber = 0;
        selectedPosition = -1;
        // Fixed at 10 entries, so any index used with checked or visited must stay in 0 to 9.
        checked = new boolean[10];
        visited = new boolean[10];
        resetSelection();
    }
    
    private void resetSelection() {
        int i;
        // -1 means no selection. Callers must check for it before indexing checked.
        selectedPosition = -1;
        for (i=0; i<10; i++) {
            checked[i] = false;
            visited[i] = false;
        }
    }
}
