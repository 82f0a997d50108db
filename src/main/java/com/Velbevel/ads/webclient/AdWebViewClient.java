package com.Velbevel.ads.webclient;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.Velbevel.ads.core.AdLoader;
import com.Velbevel.ads.core.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.client.utils.URLEncodedUtils;

public class AdWebViewClient extends WebViewClient {

    /**
     * The ad view whose context and identity are passed to AdLoader.handleUrl.
     */
    private View view = null;

    private WebViewListener listener;

    public void setListener(WebViewListener listener) {
        this.listener = listener;
    }

    public AdWebViewClient(View view) {
        this.view = view;
    }

    private boolean isCommandUrl(String url) {
        return url.startsWith("cmd://");
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        if (this.listener != null) {
            this.listener.onPageFinished(webView, url);
        }
        super.onPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        if (this.listener != null) {
            this.listener.onPageStarted(webView, url, bitmap);
        }
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description,
            String failingUrl) {
        if (this.listener != null) {
            this.listener.onReceivedError(webView, errorCode, description, failingUrl);
        }
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Logger.logVerbose("WebView load URL: " + url);
        if (isCommandUrl(url)) {
            Logger.logVerbose("Received old sdk command");
        } else {
            URI uri;
            try {
                // The URL is parsed still percent-encoded; URLEncodedUtils.parse decodes its query
                // parameters once, so they reach processParams decoded.
                uri = new URI(url);
            } catch (URISyntaxException e) {
                Logger.logWarningException("Parse URI error", e);
                // A URL that java.net.URI rejects, such as one with an unescaped space, returns
                // false, so the WebView loads it itself.
                return false;
            }
            List params;
            try {
                params = URLEncodedUtils.parse(uri, "UTF-8");
            } catch (Exception e) {
                Logger.logErrorException("WebViewClient parse URI error", e);
                return false;
            }

            // processParams sees every URL that parses, even one the listener or handleUrl then
            // handles.
            AdLoader.getInstance().processParams(params);
            boolean handled = false;
            if (this.listener != null) {
                handled = this.listener.overrideUrlLoading(uri, params);
            }
            // handleUrl is called even when the listener has already returned true, because it
            // comes first in the ||. With the listener returning true and handleUrl false, the
            // result is still true.
            handled = AdLoader.getInstance().handleUrl(this.view.getContext(), this.view,
                    webView.hashCode(), params, isClickerPath(uri), null) || handled;
            return handled;
        }
        return true;
    }

    private boolean isClickerPath(URI uri) {
        String path = uri.getPath();
        // Matches paths like /kernel/v2/ab_c-1/clicker in any letter case. The whole path must
        // match, so a trailing slash or an extra segment fails.
        String regex = "/kernel/v\\d+/[a-zA-Z0-9_-]+/clicker";
        return path != null && Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(path).matches();
    }
}
