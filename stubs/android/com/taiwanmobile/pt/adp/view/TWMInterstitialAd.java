// Stand-in for Taiwan Mobile's ad SDK TWMInterstitialAd: no ad service is reached. loadAd answers
// on the main looper (onReceiveAd, or onFailedToReceiveAd for an id that fails, see PlainAd);
// show() puts up a plain full-screen orange box naming the network, once per load.
package com.taiwanmobile.pt.adp.view;

import android.app.Activity;

import standin.ads.PlainAd;

public class TWMInterstitialAd implements TWMAd {

    private final Activity activity;
    private final String adUnitId;
    private TWMAdViewListener listener;
    private boolean ready;
    private boolean stopped;

    public TWMInterstitialAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setAdListener(TWMAdViewListener listener) {
        this.listener = listener;
    }

    public void loadAd(TWMAdRequest request) {
        stopped = false;
        PlainAd.answer(adUnitId, () -> stopped, () -> {
            ready = true;
            if (listener != null) listener.onReceiveAd(this);
        }, () -> {
            if (listener != null) listener.onFailedToReceiveAd(this, TWMAdRequest.ErrorCode.INVALID_REQUEST);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) return;
        ready = false;
        PlainAd.showFullScreen(activity, "Taiwan Mobile interstitial", 0xFFE65100);
    }

    /** Drops a load still under way and any ad it got. */
    public void stopLoading() {
        stopped = true;
        ready = false;
    }
}
