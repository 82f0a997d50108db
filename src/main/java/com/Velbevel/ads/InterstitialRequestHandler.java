/*
 * Receives the message from InterstitialLoadCallback and calls doLoad with its retry flag on this
 * handler's looper.
 */
package com.Velbevel.ads;

import android.os.Handler;
import android.os.Message;

import com.Velbevel.ads.core.Logger;

class InterstitialRequestHandler extends Handler {

    final METAAdInterstitial interstitialAd;

    InterstitialRequestHandler(METAAdInterstitial interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Logger.logInfo("InterstitialRequestHandler start");
        // msg.what is not checked, and an obj of any type other than Boolean fails the cast.
        Boolean retryOnFailure = (Boolean) msg.obj;
        interstitialAd.doLoad(retryOnFailure);
    }
};
