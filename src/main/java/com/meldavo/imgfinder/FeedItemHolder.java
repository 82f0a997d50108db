package com.meldavo.imgfinder;

import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Keeps the views of one list row together with the adapter that was passed in, so the row's
 * widgets are reached through this object.
 */
class FeedItemHolder {
    final HistoryAdapter owner;
    TextView titleText;
    TextView subtitleText;
    ImageButton stopButton;
    ImageButton closeButton;
    
    FeedItemHolder(final HistoryAdapter adapter) {
    	this.owner = adapter;
    }
}
