/*
 * Listener that keeps the ad activity's window sized to its video view: on each full-screen change
 * it reads the view's expando width and height and applies them to the window layout.
 */
package com.Velbevel.ads.activities;

import com.Velbevel.ads.views.FullScreenListener;

/**
 * Runs after a full-screen toggle of CrazyVideoView. It sizes the window to the view's current
 * size, without the 30 dp top offset.
 */
class CrazyVideoLayoutListener implements FullScreenListener {

    final METAAdActivity activity;

    CrazyVideoLayoutListener(METAAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFullScreenChanged() {
        activity.getWindow().setLayout(activity.crazyVideoView.getExpandoWidth(), activity.crazyVideoView.getExpandoHeight());
    }
}
