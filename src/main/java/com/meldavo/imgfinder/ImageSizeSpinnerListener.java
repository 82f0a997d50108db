/*
 * Saves the selected spinner position in googleSettings[1], which SearchTask maps to an &tbs=isz:
 * fragment; for example 1 gives l, and 0 adds nothing.
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

class ImageSizeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ActivitySearch search;

    ImageSizeSpinnerListener(ActivitySearch activity) {
        this.search = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        search.googleSettings[1] = pos;
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
