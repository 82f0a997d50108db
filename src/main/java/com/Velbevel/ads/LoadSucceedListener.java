/*
 * Registered with InterstitialManager under the ad id; on completion it marks the ad ready and
 * calls onReceived, but only when the ad was not already ready, so repeated completions notify
 * once.
 */
package com.Velbevel.ads;

import com.Velbevel.ads.core.Completable;
import com.Velbevel.ads.core.Logger;

class LoadSucceedListener implements Completable {

    final LoadInterstitialHandler handler;

    LoadSucceedListener(LoadInterstitialHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onComplete() {
        if (!handler.ad.ready) {
            handler.ad.ready = true;
            Logger.logInfo("Load interstitial ad succeed");

            if (handler.ad.adListener != null) {
                handler.ad.adListener.onReceived();
            }
        }
    }
}
