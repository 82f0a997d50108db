/*
 * Receives the result of a click-tracking POST started by BaseAdView.recordClick. Success only
 * logs. Failure reposts the same uri and params once through the ad view with retry turned off, so
 * one click sends at most two requests.
 */
package com.Velbevel.ads.types;

import java.net.URI;
import java.util.List;

import org.apache.http.Header;

import com.Velbevel.ads.core.Logger;
import com.Velbevel.utils.http.ResponseHandler;

class ClickRecordHandler extends ResponseHandler
{
    final BaseAdView adView;
    final boolean retry;
    final URI clickUri;
    final List params;

    ClickRecordHandler(BaseAdView baseAdView, boolean retry,
            URI clickUri, List params)
    {
        this.adView = baseAdView;
        this.retry = retry;
        this.clickUri = clickUri;
        this.params = params;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content)
    {
        Logger.logVerbose("Click record request succeed");
    }

    @Override
    public void onFailure(Throwable error, String content)
    {
        // The resend passes false, so its own handler only logs if that request fails too.
        if (this.retry)
        {
            Logger.logDebug("Retry to record click record");
            this.adView.recordClick(this.clickUri, this.params, false);
        }
        Logger.logVerbose("Click record request failed");
    }
}
