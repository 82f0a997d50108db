/*
 * Saves the selected spinner position in googleSettings[3], which SearchTask maps to an &tbs=itp:
 * fragment; for example 2 gives photo, and 0 adds nothing.
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

class PhotoTypeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ActivitySearch search;

    PhotoTypeSpinnerListener(ActivitySearch activity) {
        this.search = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        search.googleSettings[3] = pos;
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
