/*
 * Click handler for a FullScreenAd's close control. It reads the ad's context field when the click
 * happens rather than at construction, so the host check sees whatever context the ad holds at
 * that moment.
 */
package com.Velbevel.ads.types;

import android.app.Activity;
import android.view.View;

import com.Velbevel.ads.activities.METAAdActivity;

class FullScreenCloseClickListener implements View.OnClickListener {
    final FullScreenAd owner;

    FullScreenCloseClickListener(FullScreenAd fullScreenAd) {
        this.owner = fullScreenAd;
    }

    /**
     * Finishes the host only when it is a METAAdActivity; in any other context the click does
     * nothing.
     */
    @Override
    public void onClick(View view) {
        // The cast to Activity is reached only after the instanceof test has passed.
        if ((this.owner.context instanceof METAAdActivity)) {
            ((Activity) this.owner.context).finish();
        }
    }
}
