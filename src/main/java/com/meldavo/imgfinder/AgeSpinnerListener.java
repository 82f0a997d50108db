/*
 * Saves the selected spinner position in bingSettings[6], which SearchTask uses as an index into
 * its age names; position 0 adds no age filter.
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

class AgeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ActivitySearch search;

    AgeSpinnerListener(ActivitySearch activity) {
        this.search = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        search.bingSettings[6] = pos;
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
