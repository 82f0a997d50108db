package com.Velbevel.ads.core;

import com.Velbevel.ads.views.ProgressBarLoadingListener;

/**
 * Passes the web view's load completion on to the manager's listener for its ad. The listener is
 * read at call time, so one set after loadAd still hears about it.
 */
class InterstitialListener implements ProgressBarLoadingListener {
    final InterstitialManager owner;
    final int id;

    InterstitialListener(InterstitialManager manager, int id) {
        this.owner = manager;
        this.id = id;
    }

    @Override
    public void onProgressComplete() {
        Completable listener = (Completable) this.owner.listeners.get(id);
        if (listener != null) {
            listener.onComplete();
        }
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public void onProgress(int progress) {
    }
}
