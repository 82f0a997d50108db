/*
 * Bound to a single AdWebView. stopAndRelease, which stops that view's current load, is the only
 * call with an effect; the constructor's context is not stored.
 */
package com.Velbevel.ads.core;

import android.content.Context;

import com.Velbevel.ads.views.AdWebView;

/**
 * The object an ad page sees as window.WSJavaScriptInterface. It stops the page's loading when the
 * web view is destroyed; the size it is told (setSize) is read by nothing, so it is not kept.
 */
public class AdMediaHandler {
    final AdWebView webView;

    public AdMediaHandler(Context context, AdWebView webView) {
        this.webView = webView;
    }

    public void setSize(int width, int height) {
    }

    public void stopAndRelease() {
        webView.stopLoading();
    }
}
