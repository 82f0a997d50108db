/*
 * Spinner listener that stores the selected row position in ActivitySearch.inSampleSizes[0] as is,
 * so a reader sees the row index, 0 for the first row.
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

/**
 * Copies the chosen position into inSampleSizes slot 0; other spinners write the same slot, so the
 * last selection wins.
 */
class GoogleSampleSizeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ActivitySearch search;

    GoogleSampleSizeSpinnerListener(ActivitySearch activity) {
        this.search = activity;
    }

    /**
     * inSampleSizes must be non-null with length at least 1 by the time the first selection fires.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Stores the raw position; if nothing is selected, the previous value stays.
        search.inSampleSizes[0] = pos;
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
