/*
 * Links a web view's loading callbacks to one BaseAdView. Each intercepted load goes to
 * handleClickUrl, and its answer is returned: true only for clicker-path URLs, whose tracking has
 * then started. Page start, finish and error callbacks do nothing.
 */
package com.Velbevel.ads.types;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.Velbevel.ads.views.WebViewLoadingListener;

import java.net.URI;
import java.util.List;

class WebLoadingListener implements WebViewLoadingListener
{
    final BaseAdView adView;

    WebLoadingListener(BaseAdView baseAdView)
    {
        this.adView = baseAdView;
    }

    @Override
    public boolean overrideUrlLoading(URI uri, List params)
    {
        return this.adView.handleClickUrl(uri, params);
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl)
    {
    }
}
