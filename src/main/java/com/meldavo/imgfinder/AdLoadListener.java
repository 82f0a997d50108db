/*
 * Forwards the ads library's load callback to ActivityFav, so the interstitial is shown as soon as
 * an ad finishes loading.
 */
package com.meldavo.imgfinder;

import com.google.android.gms.ads.AdListener;

class AdLoadListener extends AdListener {

	final ActivityFav activity;
	
	AdLoadListener(ActivityFav activity) {
		this.activity = activity;
	}
	@Override
	public void onAdLoaded() {
	    
		this.activity.showInterstitial();
	}
}
