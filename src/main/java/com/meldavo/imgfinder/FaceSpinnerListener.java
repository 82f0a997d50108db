/*
 * Saves the selected spinner position in bingSettings[5], which SearchTask uses as an index into
 * its face names; position 0 adds no face filter.
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

class FaceSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ActivitySearch search;

    FaceSpinnerListener(ActivitySearch activity) {
        this.search = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        search.bingSettings[5] = pos;
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
