/*
 * Saves the selected spinner position in googleSettings[4], which SearchTask maps to an &tbs=qdr:
 * fragment; for example 2 gives w, and 0 adds nothing.
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

class DateRangeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ActivitySearch search;

    DateRangeSpinnerListener(ActivitySearch activity) {
        this.search = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        search.googleSettings[4] = pos;
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
