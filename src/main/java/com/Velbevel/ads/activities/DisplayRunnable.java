/*
 * Posted from the activity's onCreate; it passes the intent extras to the one show method that
 * matches the "display" value.
 */
package com.Velbevel.ads.activities;

import android.os.Bundle;

class DisplayRunnable implements Runnable {

    final METAAdActivity activity;
    final String displayType;
    final Bundle extras;

    DisplayRunnable(METAAdActivity activity, String displayType, Bundle extras) {
        this.activity = activity;
        this.displayType = displayType;
        this.extras = extras;
    }

    @Override
    public void run() {
        // Matching is exact and case-sensitive. A type outside these five names calls no show
        // method, so the activity gets no content.
        if (displayType.equals("landing_page")) {
            activity.showLandingPage(extras);
        } else if (displayType.equals("crazy")) {
            activity.showCrazy(extras);
        } else if (displayType.equals("expando")) {
            activity.showExpando(extras);
        } else if (displayType.equals("interstitial")) {
            activity.showInterstitial(extras);
        } else if (displayType.equals("crazy_video")) {
            activity.showCrazyVideo(extras);
        }
    }
}
