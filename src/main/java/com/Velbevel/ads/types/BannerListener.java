/*
 * Turns the banner web view's events into BannerAd state. An error hides the banner, marks it
 * failed and asks handleFailure for a retry. A finished page clears the counters and notifies the
 * ad listener, unless the load has failed.
 */
package com.Velbevel.ads.types;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import java.net.URI;
import java.util.List;

import com.Velbevel.ads.views.WebViewLoadingListener;

class BannerListener implements WebViewLoadingListener {
    final BannerAd owner;

    BannerListener(BannerAd bannerAd) {
        this.owner = bannerAd;
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description,
            String failingUrl) {
        this.owner.setVisibility(View.INVISIBLE);

        // loadFailed stays true until checkNetwork clears it, so a page finish that follows this
        // error skips the success path.
        this.owner.loadFailed = true;
        this.owner.handleFailure(true);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // A success resets the retry count. While page loads are ignored, the refresh count is
        // kept, so the 20-refresh limit goes on counting.
        if (!this.owner.loadFailed) {
            this.owner.retryCount = 0;

            if (!this.owner.ignorePageLoads) {
                this.owner.refreshCount = 0;
            }
            if (this.owner.adListener != null) {
                this.owner.adListener.onPageLoaded(webView, url);
            }
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
    }

    @Override
    public boolean overrideUrlLoading(URI uri, List params) {
        // Without an ad listener the URL is reported as not handled.
        if (this.owner.adListener != null) {
            return this.owner.adListener.overrideUrlLoading(uri, params);
        }
        return false;
    }
}
