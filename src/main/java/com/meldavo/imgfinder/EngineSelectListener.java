/*
 * Switches the search activity to the engine tapped in the provider list by recording its index as
 * current and last engine, then resetting the search and closing the picker.
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

class EngineSelectListener implements AdapterView.OnItemClickListener {
    final ActivitySearch search;

    EngineSelectListener(ActivitySearch activity) {
        this.search = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int selectedIndex, long id) {
        this.search.engineIndex = selectedIndex;
        // The list position is used directly as an index into engineNames, so the list must show
        // the engines in that array's order.
        this.search.providerNameView.setText(" " + this.search.engineNames[this.search.engineIndex]);
        this.search.lastEngine = selectedIndex;
        this.search.resetSearch();
        this.search.providerDialog.dismiss();
    }
}
