/*
 * Shows the interstitial ad on the show activity as soon as the ad library reports it loaded.
 */
package com.meldavo.imgfinder;

import com.google.android.gms.ads.AdListener;

class ShowAdListener extends AdListener {
	final ActivityShow activity;

	ShowAdListener(ActivityShow showActivity) {
		super();
		this.activity = showActivity;
	}

	@Override
	public void onAdLoaded() {
		this.activity.showInterstitialAd();
	}
}
