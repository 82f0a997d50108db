/*
 * Copies the selected position of the sample-size spinner into search.inSampleSizes[0].
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

/**
 * Writes the same inSampleSizes slot 0 as the other index spinners.
 */
class BingSampleSizeSpinnerListener implements AdapterView.OnItemSelectedListener {
    /**
     * This is the activity that owns inSampleSizes, and it is set once at construction.
     */
    final ActivitySearch search;

    BingSampleSizeSpinnerListener(ActivitySearch activity) {
        this.search = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Stores the raw position; if nothing is selected, the previous value stays.
        search.inSampleSizes[0] = pos;
    }

    /**
     * When nothing is selected, no write is made.
     */
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
