/*
 * The expando view's full-screen button handler; it resizes the activity window to the view's
 * expando width and height, read when the event fires.
 */
package com.Velbevel.ads.activities;

import com.Velbevel.ads.views.AdEventListener;

class ExpandoVideoLayoutListener implements AdEventListener {

    final METAAdActivity activity;

    ExpandoVideoLayoutListener(METAAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent() {
        activity.getWindow().setLayout(activity.expandoVideoView.getExpandoWidth(), activity.expandoVideoView.getExpandoHeight());
    }
}
