/*
 * Saves the selected spinner position in googleSettings[5], which SearchTask maps to an &tbs=sur:
 * fragment; for example 4 gives f, and 0 adds nothing.
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

class RightsSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ActivitySearch search;

    RightsSpinnerListener(ActivitySearch activity) {
        this.search = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        search.googleSettings[5] = pos;
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
