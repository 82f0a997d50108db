/*
 * Mutable entry created by InterstitialManager. Its setters for the Bundle and the web view are
 * package-private, so only the core package fills them, while shown can be set from any package.
 */
package com.Velbevel.ads.core;

import android.os.Bundle;

import com.Velbevel.ads.views.ProgressBarWebView;

/**
 * One preloaded interstitial in InterstitialManager: its ad Bundle, its web view, and whether it
 * has been handed to METAAdActivity (shown).
 */
public class AdViewState {
    final InterstitialManager manager;
    private Bundle bundle;
    private ProgressBarWebView webView;
    /**
     * Starts false. Once METAAdInterstitial.show sets it, a new doLoad for the same ad may proceed
     * and destroy keeps the entry.
     */
    private boolean shown = false;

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

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }
}
