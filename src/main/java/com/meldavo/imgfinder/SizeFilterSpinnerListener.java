/*
 * Saves the selected spinner position in bingSettings[1], which SearchTask uses as an index into
 * its size names; for example 3 gives large.
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

class SizeFilterSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ActivitySearch search;

    SizeFilterSpinnerListener(ActivitySearch activity) {
        this.search = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        search.bingSettings[1] = pos;
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
