/*
 * An ad callback that calls showInterstitialAd on the activity once the ad has loaded, while the
 * other AdListener callbacks keep their defaults.
 */
package com.meldavo.imgfinder;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the interstitial as soon as the ad has loaded.
 */
class ByImageAdListener extends AdListener {
    final ActivitySByImg activity;
    
    ByImageAdListener(final ActivitySByImg activity) {
	    this.activity = activity;
    }
	
	@Override
	public void onAdLoaded() {
		// This runs each time onAdLoaded fires, so each load leads to one show call.
		activity.showInterstitialAd();
	}
}
