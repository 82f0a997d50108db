// Stand-in for Vpon's SDK VpadnBanner: no ad service is reached. loadAd answers on the main
// looper (so a listener set just after loadAd still hears it): a plain green box naming the
// network and onVpadnReceiveAd, or onVpadnFailedToReceiveAd for an id that fails (see PlainAd).
package com.vpadn.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import standin.ads.PlainAd;

public class VpadnBanner extends FrameLayout implements VpadnAd {

    private final String adUnitId;
    private VpadnAdListener listener;
    private boolean destroyed;

    public VpadnBanner(Activity activity, String adUnitId, VpadnAdSize adSize, String platform) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setAdListener(VpadnAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(VpadnAdRequest request) {
        PlainAd.answer(adUnitId, () -> destroyed, () -> {
            removeAllViews();
            addView(PlainAd.label(getContext(), "Vpon banner", 0xFF2E7D32));
            if (listener != null) listener.onVpadnReceiveAd(this);
        }, () -> {
            if (listener != null) listener.onVpadnFailedToReceiveAd(this, VpadnAdRequest.VpadnErrorCode.INVALID_REQUEST);
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
