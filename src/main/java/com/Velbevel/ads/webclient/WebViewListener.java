package com.Velbevel.ads.webclient;

import android.graphics.Bitmap;
import android.webkit.WebView;

import java.net.URI;
import java.util.List;

/**
 * Receives AdWebViewClient's page events before the base WebViewClient does. A true result from
 * overrideUrlLoading marks the URL as handled.
 */
public abstract interface WebViewListener {
    public abstract void onPageFinished(WebView webView, String url);

    public abstract void onPageStarted(WebView webView, String url, Bitmap favicon);

    public abstract void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

    public abstract boolean overrideUrlLoading(URI uri, List params);
}
