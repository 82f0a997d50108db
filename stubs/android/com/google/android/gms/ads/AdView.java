// Stand-in for Google Mobile Ads' AdView (legacy banner): no ad service is reached. loadAd shows,
// from the main looper, a plain blue box of the ad size naming the network, or nothing for an
// ad unit id that fails (see PlainAd).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import standin.ads.PlainAd;

public class AdView extends FrameLayout {

    private String adUnitId;
    /**
     * Defaults to BANNER here. The SDK's AdView has no default size, and its loadAd throws when
     * the size or ad unit id is unset.
     */
    private AdSize adSize = AdSize.BANNER;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        if (!PlainAd.fills(adUnitId)) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                float density = getResources().getDisplayMetrics().density;
                removeAllViews();
                addView(PlainAd.label(getContext(), "AdMob banner", 0xFF1565C0),
                        new LayoutParams((int) (adSize.width * density), (int) (adSize.height * density)));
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
