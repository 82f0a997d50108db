package com.Velbevel.ads;

import android.os.Message;

import com.Velbevel.ads.core.InitCallback;

class InterstitialLoadCallback implements InitCallback {

    final METAAdInterstitial interstitialAd;
    final Boolean autoShow;

    InterstitialLoadCallback(METAAdInterstitial interstitialAd, Boolean autoShow) {
        this.interstitialAd = interstitialAd;
        this.autoShow = autoShow;
    }

    @Override
    public void onInitialized() {
        // The Boolean travels as msg.obj. InterstitialRequestHandler casts it back and passes it
        // to doLoad.
        Message msg = interstitialAd.handler.obtainMessage(1, autoShow);
        interstitialAd.handler.sendMessage(msg);
    }
}
