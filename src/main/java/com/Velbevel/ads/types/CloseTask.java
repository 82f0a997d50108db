/*
 * Runs after the delay set by FullScreenAd.setDurationToClose. It finishes the host activity only
 * if the host is a METAAdActivity and the ad has never been hidden.
 */
package com.Velbevel.ads.types;

import android.app.Activity;

import com.Velbevel.ads.activities.METAAdActivity;

class CloseTask implements Runnable {
    final FullScreenAd owner;

    CloseTask(FullScreenAd fullScreenAd) {
        this.owner = fullScreenAd;
    }

    @Override
    public void run() {
        if ((!this.owner.wasHidden) && ((this.owner.context instanceof METAAdActivity)))
            ((Activity) this.owner.context).finish();
    }
}
