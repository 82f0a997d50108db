/*
 * AdListener whose only behavior is to call ActivityFavPhoto.showInterstitial each time onAdLoaded
 * fires.
 */
package com.meldavo.imgfinder;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the interstitial as soon as it has loaded.
 */
class PhotoAdListener extends AdListener {

	final ActivityFavPhoto activity;

	PhotoAdListener(ActivityFavPhoto activity) {
		this.activity = activity;
	}
	@Override
	public void onAdLoaded() {
		this.activity.showInterstitial();
	}
}
