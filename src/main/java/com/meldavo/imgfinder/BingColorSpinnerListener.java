/*
 * Copies the selected position of the color spinner into search.bingSettings[2] on every
 * selection.
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps bingSettings slot 2, which SearchTask reads as the Bing color index.
 */
class BingColorSpinnerListener implements AdapterView.OnItemSelectedListener {
    /**
     * This is the activity that owns bingSettings, and it is set once at construction.
     */
    final ActivitySearch search;

    BingColorSpinnerListener(ActivitySearch activity) {
        this.search = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // The position must be below 3, the size of colorNames; 0 adds no filter.
        search.bingSettings[2] = pos;
    }

    /**
     * When nothing is selected, slot 2 keeps its last value.
     */
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
