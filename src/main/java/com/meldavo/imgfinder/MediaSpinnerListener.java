/*
 * Saves the selected spinner position in flickrSettings[1]; SearchTask always sends it as &media=,
 * where 0 means photos and 1 means videos.
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

class MediaSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ActivitySearch search;

    MediaSpinnerListener(ActivitySearch activity) {
        this.search = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        search.flickrSettings[1] = pos;
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
