/*
 * Saves the selected spinner position in flickrSettings[0], which SearchTask sends as
 * &content_type= with values 1 to 6; position 0 omits it.
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

class SourceTypeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ActivitySearch search;

    SourceTypeSpinnerListener(ActivitySearch activity) {
        this.search = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        search.flickrSettings[0] = pos;
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
