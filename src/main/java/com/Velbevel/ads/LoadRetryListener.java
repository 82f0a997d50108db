/*
 * Handed to AdLoader.requestAd by the handler; when the loader asks for a retry, it restarts the
 * interstitial's load().
 */
package com.Velbevel.ads;

import com.Velbevel.ads.core.LoadListener;

class LoadRetryListener implements LoadListener {

    final LoadInterstitialHandler handler;

    LoadRetryListener(LoadInterstitialHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onRetry() {
        handler.ad.load();
    }
}
