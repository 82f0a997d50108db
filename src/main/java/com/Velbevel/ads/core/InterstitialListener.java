package com.Velbevel.ads.core;

import com.Velbevel.ads.views.ProgressListener;

/**
 * Passes the web view's load completion on to the manager's listener. The listener is read at call
 * time, so one set after loadAd still hears about it.
 */
class InterstitialListener implements ProgressListener {
    final InterstitialManager owner;

    InterstitialListener(InterstitialManager manager) {
        this.owner = manager;
    }

    @Override
    public void onProgressComplete() {
        if (this.owner.listener != null) {
            this.owner.listener.onComplete();
        }
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public void onProgress(int progress) {
    }
}
