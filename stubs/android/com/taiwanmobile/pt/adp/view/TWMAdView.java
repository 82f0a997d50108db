// Stand-in for Taiwan Mobile's ad SDK TWMAdView (banner): no ad service is reached. loadAd
// answers on the main looper (so a listener set just after loadAd still hears it): a plain
// orange box naming the network and onReceiveAd, or onFailedToReceiveAd for an id that fails
// (see TWMAdRequest).
package com.taiwanmobile.pt.adp.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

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
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                if (TWMAdRequest.fills(adUnitId)) {
                    TextView label = new TextView(getContext());
                    label.setText("Taiwan Mobile banner");
                    label.setTextColor(Color.WHITE);
                    label.setBackgroundColor(0xFFE65100);
                    label.setGravity(Gravity.CENTER);
                    removeAllViews();
                    addView(label);
                    if (listener != null) listener.onReceiveAd(TWMAdView.this);
                } else if (listener != null) {
                    listener.onFailedToReceiveAd(TWMAdView.this, TWMAdRequest.ErrorCode.INVALID_REQUEST);
                }
            }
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
