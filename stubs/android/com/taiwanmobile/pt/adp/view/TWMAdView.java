// Stand-in for Taiwan Mobile's ad SDK TWMAdView (banner): no ad service is reached. loadAd
// answers on the main looper (so a listener set just after loadAd still hears it): a plain
// orange box naming the network and onReceiveAd, or onFailedToReceiveAd for an id that fails
// (see PlainAd).
package com.taiwanmobile.pt.adp.view;

import android.app.Activity;
import android.widget.FrameLayout;

import standin.ads.PlainAd;

public class TWMAdView extends FrameLayout implements TWMAd {

    private final String adUnitId;
    private TWMAdViewListener listener;
    private boolean destroyed;

    public TWMAdView(Activity activity, TWMAdSize adSize, String adUnitId) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setAdListener(TWMAdViewListener listener) {
        this.listener = listener;
    }

    public void loadAd(TWMAdRequest request) {
        PlainAd.answer(adUnitId, () -> destroyed, () -> {
            removeAllViews();
            addView(PlainAd.label(getContext(), "Taiwan Mobile banner", 0xFFE65100));
            if (listener != null) listener.onReceiveAd(this);
        }, () -> {
            if (listener != null) listener.onFailedToReceiveAd(this, TWMAdRequest.ErrorCode.INVALID_REQUEST);
        });
    }

    /** The plain box does no background work, so there is nothing to pause or resume. */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
