package com.meldavo.imgfinder;

import android.view.View;
import android.widget.Spinner;

/**
 * Puts both Flickr filters back to their defaults.
 */
class FlickrResetListener implements View.OnClickListener {
    final ActivitySearch search;
    final Spinner sourceSpinner;
    final Spinner mediaSpinner;

    FlickrResetListener(ActivitySearch activity, Spinner spinner, Spinner spinner2) {
        this.search = activity;
        this.sourceSpinner = spinner;
        this.mediaSpinner = spinner2;
    }

    public void onClick(View v) {
        // This is a new two-slot array, and 0 in slot 1 still sends "&media=photos". Listeners
        // then write into this array.
        this.search.flickrSettings = new int[]{0, 0};
        this.sourceSpinner.setSelection(0);
        this.mediaSpinner.setSelection(0);
    }
}
