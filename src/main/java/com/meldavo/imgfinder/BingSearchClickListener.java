/*
 * Ties a click to two calls on ActivitySearch, resetSearch first and then dismissal of moreDialog.
 */
package com.meldavo.imgfinder;

import android.view.View;

/**
 * Closes the options dialog after clearing search state.
 */
class BingSearchClickListener implements View.OnClickListener {
    final ActivitySearch search;

    BingSearchClickListener(ActivitySearch activity) {
        this.search = activity;
    }

    public void onClick(View v) {
        // Resets before dismissing, the same order as the other dialog close listeners.
        this.search.resetSearch();
        // moreDialog must not be null when this runs, or the click throws a NullPointerException.
        this.search.moreDialog.dismiss();
    }
}
