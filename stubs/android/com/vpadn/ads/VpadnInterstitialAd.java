// Stand-in for Vpon's SDK VpadnInterstitialAd: no ad service is reached. loadAd answers on the
// main looper (onVpadnReceiveAd, or onVpadnFailedToReceiveAd for an id that fails, see
// VpadnAdRequest); show() puts up a plain full-screen green box naming the network, once per load.
package com.vpadn.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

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
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                ready = VpadnAdRequest.fills(adUnitId);
                if (listener == null) return;
                if (ready) listener.onVpadnReceiveAd(VpadnInterstitialAd.this);
                else listener.onVpadnFailedToReceiveAd(VpadnInterstitialAd.this, VpadnAdRequest.VpadnErrorCode.INVALID_REQUEST);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) return;
        ready = false;
        TextView label = new TextView(activity);
        label.setText("Vpon interstitial");
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(0xFF2E7D32);
        label.setGravity(Gravity.CENTER);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(label);
        dialog.show();
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }
}
