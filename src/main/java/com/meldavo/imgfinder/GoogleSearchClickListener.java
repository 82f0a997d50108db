/*
 * Click handler that runs ActivitySearch.resetSearch and then dismisses moreDialog, with the same
 * two steps as the Flickr search button's listener.
 */
package com.meldavo.imgfinder;

import android.view.View;

/**
 * Closes the options dialog, but clears search state first.
 */
class GoogleSearchClickListener implements View.OnClickListener {
    final ActivitySearch search;

    GoogleSearchClickListener(ActivitySearch activity) {
        this.search = activity;
    }

    public void onClick(View v) {
        // Resets before dismissing, so the dialog never closes with stale results still showing.
        this.search.resetSearch();
        this.search.moreDialog.dismiss();
    }
}
