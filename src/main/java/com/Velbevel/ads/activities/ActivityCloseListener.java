/*
 * Triggered by the "closeAllWSAdActivity" broadcast; it clears adRotateEnabled so releaseViews
 * won't resume rotation, then finishes the activity.
 */
package com.Velbevel.ads.activities;

import com.Velbevel.ads.core.ActionCallback;

class ActivityCloseListener implements ActionCallback {

    final METAAdActivity activity;

    ActivityCloseListener(METAAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.adRotateEnabled = false;
        activity.finish();
    }
}
