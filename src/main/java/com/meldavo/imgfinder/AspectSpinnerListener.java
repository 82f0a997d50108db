/*
 * Saves the selected spinner position in bingSettings[4], which SearchTask uses as an index into
 * its aspect names; position 0 adds no aspect filter.
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

class AspectSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ActivitySearch search;

    AspectSpinnerListener(ActivitySearch activity) {
        this.search = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        search.bingSettings[4] = pos;
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
