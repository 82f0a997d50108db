/*
 * Forwards a spinner choice to ActivitySearch by writing the selected row position, unchanged and
 * unscaled, into inSampleSizes[0].
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

/**
 * Writes inSampleSizes slot 0, like the other index spinners, so the last one changed wins.
 */
class FlickrSampleSizeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ActivitySearch search;

    FlickrSampleSizeSpinnerListener(ActivitySearch activity) {
        this.search = activity;
    }

    /**
     * pos is zero-based, so the first row stores 0; inSampleSizes must already hold at least one
     * slot when the first selection fires.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Stores the raw position; if nothing is selected, the previous value stays.
        search.inSampleSizes[0] = pos;
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
