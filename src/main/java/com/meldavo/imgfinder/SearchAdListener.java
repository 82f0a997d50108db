/*
 * AdListener bound to ActivitySearch whose onAdLoaded forwards to search.showInterstitial; the
 * other AdListener callbacks keep their inherited behavior.
 */
package com.meldavo.imgfinder;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the interstitial as soon as an ad finishes loading.
 */
class SearchAdListener extends AdListener {
    final ActivitySearch search;

    SearchAdListener(ActivitySearch activity) {
        this.search = activity;
    }

    public void onAdLoaded() {
        // This runs on every load callback, not only the first.
        this.search.showInterstitial();
    }
}
