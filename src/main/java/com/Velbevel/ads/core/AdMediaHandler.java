package com.Velbevel.ads.core;

import android.content.Context;

import com.Velbevel.ads.views.AdWebView;

/**
 * The object an ad page sees as window.WSJavaScriptInterface. It holds the size the page is shown
 * at (setSize) and stops the page's loading when the web view is destroyed.
 */
public class AdMediaHandler {
    final Context context;
    final AdWebView webView;
    int width;
    int height;

    public AdMediaHandler(Context context, AdWebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void stopAndRelease() {
        webView.stopLoading();
    }
}
