/*
 * Reacts to finished pages in a full-screen ad by syncing the toolbar's back and forward buttons
 * with the web view's history. If a duration is set, it also starts another close timer. Errors
 * and page starts are ignored, and every URL is left unhandled.
 */
package com.Velbevel.ads.types;

import android.graphics.Bitmap;
import android.webkit.WebView;

import java.net.URI;
import java.util.List;

import com.Velbevel.ads.views.WebViewLoadingListener;

class FullScreenWebListener implements WebViewLoadingListener {
    final FullScreenAd owner;

    FullScreenWebListener(FullScreenAd fullScreenAd) {
        this.owner = fullScreenAd;
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description,
            String failingUrl) {
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        if (this.owner.webView.canGoBack()) {
            this.owner.toolBar.setBackEnabled();
        } else {
            this.owner.toolBar.setBackDisabled();
        }
        if (this.owner.webView.canGoForward()) {
            this.owner.toolBar.setForwardEnabled();
        } else {
            this.owner.toolBar.setForwardDisabled();
        }

        // Runs on each finished page, so a page that finishes three times queues three CloseTasks.
        if (this.owner.duration != 0)
            this.owner.setDurationToClose(this.owner.duration);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
    }

    @Override
    public boolean overrideUrlLoading(URI uri, List params) {
        return false;
    }
}
