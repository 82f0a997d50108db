/*
 * Saves the selected spinner position in bingSettings[3], which SearchTask uses as an index into
 * its photo type names; position 0 adds no filter.
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

class PhotoFilterSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ActivitySearch search;

    PhotoFilterSpinnerListener(ActivitySearch activity) {
        this.search = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        search.bingSettings[3] = pos;
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
