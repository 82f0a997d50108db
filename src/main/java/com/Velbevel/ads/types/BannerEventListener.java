/*
 * Callback contract a banner uses to report a failure and a loaded page, and to pass a tapped link
 * on as its URI and parameter list.
 */
package com.Velbevel.ads.types;

import android.webkit.WebView;

import java.net.URI;
import java.util.List;

/**
 * onAdFailed is called when a failure is not retried, including once the refresh limit is reached,
 * but never on a quiet retry.
 */
public abstract interface BannerEventListener {
    public abstract void onAdFailed();

    public abstract void onPageLoaded(WebView webView, String url);

    public abstract boolean overrideUrlLoading(URI uri, List params);
}
