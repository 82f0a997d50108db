/*
 * Long-press handler that passes both the position and the pressed row view to
 * ActivitySearch.showItemMenu, then consumes the press.
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press opens the per-item action menu.
 */
class SearchItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ActivitySearch search;

    SearchItemLongClickListener(ActivitySearch activity) {
        this.search = activity;
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        this.search.showItemMenu(position, view);
        // Returning true consumes the press, so a normal item click does not follow it.
        return true;
    }
}
