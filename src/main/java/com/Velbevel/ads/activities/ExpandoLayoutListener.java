package com.Velbevel.ads.activities;

import com.Velbevel.ads.views.FullScreenListener;

/**
 * Runs after a full-screen toggle of ExpandoVideoView. It sizes the window to the view's current
 * size, without the 30 dp top offset.
 */
class ExpandoLayoutListener implements FullScreenListener {

    final METAAdActivity activity;

    ExpandoLayoutListener(METAAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFullScreenChanged() {
        activity.getWindow().setLayout(activity.expandoView.getExpandoWidth(), activity.expandoView.getExpandoHeight());
    }
}
