// Stand-in for Google Mobile Ads' AdView (legacy banner): no ad service is reached. loadAd shows,
// from the main looper, a plain blue box of the ad size naming the network, or nothing for an
// ad unit id that fails (see AdRequest).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    private String adUnitId;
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
        if (!AdRequest.fills(adUnitId)) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                float density = getResources().getDisplayMetrics().density;
                TextView label = new TextView(getContext());
                label.setText("AdMob banner");
                label.setTextColor(Color.WHITE);
                label.setBackgroundColor(0xFF1565C0);
                label.setGravity(Gravity.CENTER);
                removeAllViews();
                addView(label, new LayoutParams((int) (adSize.width * density), (int) (adSize.height * density)));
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
