/*
 * Forwards the end of target-info initialization for an interstitial to its handler as a message
 * with what 1 and the retryOnFailure flag, so doLoad runs on the handler's looper with the same
 * retry choice.
 */
package com.Velbevel.ads;

import android.os.Message;

import com.Velbevel.ads.core.InitCallback;

class InterstitialLoadCallback implements InitCallback {

    final METAAdInterstitial interstitialAd;
    /**
     * Boxed so it can travel as Message.obj; InterstitialRequestHandler casts it back.
     */
    final Boolean retryOnFailure;

    InterstitialLoadCallback(METAAdInterstitial interstitialAd, Boolean retryOnFailure) {
        this.interstitialAd = interstitialAd;
        this.retryOnFailure = retryOnFailure;
    }

    @Override
    public void onInitialized() {
        Message msg = interstitialAd.handler.obtainMessage(1, retryOnFailure);
        interstitialAd.handler.sendMessage(msg);
    }
}
