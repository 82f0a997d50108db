// Stand-in for Vpon's SDK VpadnInterstitialAd: no ad service is reached. loadAd answers on the
// main looper (onVpadnReceiveAd, or onVpadnFailedToReceiveAd for an id that fails, see PlainAd);
// show() puts up a plain full-screen green box naming the network, once per load.
package com.vpadn.ads;

import android.app.Activity;

import standin.ads.PlainAd;

public class VpadnInterstitialAd implements VpadnAd {

    private final Activity activity;
    private final String adUnitId;
    private VpadnAdListener listener;
    private boolean ready;
    private boolean destroyed;

    public VpadnInterstitialAd(Activity activity, String adUnitId, String platform) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setAdListener(VpadnAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(VpadnAdRequest request) {
        PlainAd.answer(adUnitId, () -> destroyed, () -> {
            ready = true;
            if (listener != null) listener.onVpadnReceiveAd(this);
        }, () -> {
            if (listener != null) listener.onVpadnFailedToReceiveAd(this, VpadnAdRequest.VpadnErrorCode.INVALID_REQUEST);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) return;
        ready = false;
        PlainAd.showFullScreen(activity, "Vpon interstitial", 0xFF2E7D32);
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }
}
