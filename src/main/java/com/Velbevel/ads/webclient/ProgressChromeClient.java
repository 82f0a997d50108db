/*
 * WebChromeClient that turns page progress into ProgressListener calls. It also logs the pages'
 * console messages when the Velbevel tag is loggable at DEBUG.
 */
package com.Velbevel.ads.webclient;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.Velbevel.ads.AdConfig;
import com.Velbevel.ads.core.Logger;

public class ProgressChromeClient extends WebChromeClient {
    private ProgressListener listener;

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        if (AdConfig.isLoggingEnabled()) {
            Logger.logDebug(message.message() + " at "
                    + message.sourceId() + ":" + message.lineNumber());
        }
        // Returning true marks every console message as handled, whether or not it was logged.
        return true;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);
        // Only 100 counts as completion and every other value counts as progress, so a page that
        // reaches 100 twice completes twice.
        if (progress == 100) {
            if (this.listener != null) {
                this.listener.onProgressComplete();
            }
        } else if (this.listener != null) {
            this.listener.onProgress(progress);
        }
    }
}
