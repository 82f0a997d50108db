// Stand-in for Google Mobile Ads' InterstitialAd (legacy API): no ad service is reached. loadAd
// reports loaded or failed (see PlainAd) on the main looper; show() puts up a plain full-screen
// blue box naming the network, once per load.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.ads.PlainAd;

public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Never throws here, whereas the SDK's loadAd throws IllegalStateException when no ad unit id
     * has been set.
     */
    public void loadAd(AdRequest request) {
        final boolean fills = PlainAd.fills(adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = fills;
                if (listener == null) return;
                if (fills) listener.onAdLoaded();
                else listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        PlainAd.showFullScreen(context, "AdMob interstitial", 0xFF1565C0);
    }
}
