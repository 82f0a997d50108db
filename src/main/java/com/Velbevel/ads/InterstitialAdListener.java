package com.Velbevel.ads;

/**
 * Listener receiving the load results of an interstitial ad (METAAdInterstitial.setListener); a
 * METAAdBanner reports its page loads and failures to one too (setMETAAdListener).
 */
public interface InterstitialAdListener {
    /**
     * Called to notify that an InterstitialAd was loaded and is ready to be displayed.
     */
    void onReceived();

    /**
     * Called to notify that an InterstitialAd has failed to load.
     */
    void onFailedToReceive();
}
