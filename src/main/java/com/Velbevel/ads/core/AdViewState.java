package com.Velbevel.ads.core;

import android.os.Bundle;

import com.Velbevel.ads.views.ProgressBarWebView;

/**
 * One preloaded interstitial in InterstitialManager: its ad Bundle, its web view, and whether it
 * has been handed to METAAdActivity (loaded).
 */
public class AdViewState {
    final InterstitialManager manager;
    private Bundle bundle;
    private ProgressBarWebView webView;
    private boolean loaded = false;

    AdViewState(InterstitialManager manager) {
        this.manager = manager;
    }

    public Bundle getBundle() {
        return bundle;
    }

    void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public ProgressBarWebView getWebView() {
        return webView;
    }

    void setWebView(ProgressBarWebView webView) {
        this.webView = webView;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
