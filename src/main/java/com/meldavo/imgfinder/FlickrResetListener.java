/*
 * Resets the Flickr filter state in ActivitySearch. A click replaces flickrSettings with a
 * two-slot array of zeros, then moves the content-type spinner and then the media spinner to their
 * first row, so the screen matches the stored values.
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.Spinner;

/**
 * Puts both Flickr filters back to their defaults.
 */
class FlickrResetListener implements View.OnClickListener {
    final ActivitySearch search;
    final Spinner contentTypeSpinner;
    final Spinner mediaSpinner;

    FlickrResetListener(ActivitySearch activity, Spinner contentTypeSpinner, Spinner mediaSpinner) {
        this.search = activity;
        this.contentTypeSpinner = contentTypeSpinner;
        this.mediaSpinner = mediaSpinner;
    }

    public void onClick(View v) {
        // This is a new two-slot array, and 0 in slot 1 still sends "&media=photos". Listeners
        // then write into this array.
        this.search.flickrSettings = new int[]{0, 0};
        this.contentTypeSpinner.setSelection(0);
        this.mediaSpinner.setSelection(0);
    }
}
