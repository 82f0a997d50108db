// Stand-in for Vpon's SDK VpadnBanner: no ad service is reached. loadAd answers on the main
// looper (so a listener set just after loadAd still hears it): a plain green box naming the
// network and onVpadnReceiveAd, or onVpadnFailedToReceiveAd for an id that fails (see PlainAd).
package com.vpadn.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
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
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                if (PlainAd.fills(adUnitId)) {
                    removeAllViews();
                    addView(PlainAd.label(getContext(), "Vpon banner", 0xFF2E7D32));
                    if (listener != null) listener.onVpadnReceiveAd(VpadnBanner.this);
                } else if (listener != null) {
                    listener.onVpadnFailedToReceiveAd(VpadnBanner.this, VpadnAdRequest.VpadnErrorCode.INVALID_REQUEST);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
