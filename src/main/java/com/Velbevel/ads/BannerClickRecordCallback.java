/*
 * Handles the HTTP response to a click-record POST made by METAAdBanner.sendClickRecord. On
 * failure with retry set, it resends the same uri and parameter list once with retry false, so a
 * failed resend only logs. Success only logs.
 */
package com.Velbevel.ads;

import com.Velbevel.ads.core.Logger;
import com.Velbevel.utils.http.ResponseHandler;

import java.net.URI;
import java.util.List;

import org.apache.http.Header;

class BannerClickRecordCallback extends ResponseHandler {
    final METAAdBanner banner;
    final boolean retry;
    final URI uri;
    final List list;

    BannerClickRecordCallback(METAAdBanner banner, boolean retry, URI uri, List list) {
        this.banner = banner;
        this.retry = retry;
        this.uri = uri;
        this.list = list;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString)
    {
        Logger.logVerbose("Click record request succeed");
    }

    @Override
    public void onFailure(Throwable error, String content)
    {
        if (retry) {
            Logger.logDebug("Retry to record click record");
            banner.sendClickRecord(uri, list, false);
        }
        Logger.logVerbose("Click record request failed");
    }
}
