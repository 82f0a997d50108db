/*
 * Saves the selected spinner position in googleSettings[2], which SearchTask maps to an &tbs=ic:
 * fragment; for example 2 gives gray, and 0 adds nothing.
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

class ColorFilterSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ActivitySearch search;

    ColorFilterSpinnerListener(ActivitySearch activity) {
        this.search = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        search.googleSettings[2] = pos;
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
