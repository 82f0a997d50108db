/*
 * Saves the selected spinner position in googleSettings[0]; SearchTask sends &safe=active for
 * position 1 and sends no safe parameter for position 0.
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

class SafeSearchSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ActivitySearch search;

    SafeSearchSpinnerListener(ActivitySearch activity) {
        this.search = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        search.googleSettings[0] = pos;
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
