// Stand-in for Google Mobile Ads' AdListener (legacy API): the load callbacks of an ad.
package com.google.android.gms.ads;

/**
 * Holds only the load callbacks, whereas the SDK's AdListener also has onAdOpened, onAdClosed and
 * onAdLeftApplication.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
