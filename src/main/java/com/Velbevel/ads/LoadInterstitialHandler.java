/*
 * Processes the server's reply to an interstitial load request for one ad. A reply with "wsinfo"
 * turns that value into a POST parameter for AdLoader, registers a LoadSucceedListener for the ad
 * id with InterstitialManager, and has AdLoader request the ad with a LoadRetryListener. A reply
 * with success "false", or one that fails to parse, reports onFailedToReceive. An HTTP failure
 * either starts a new load or reports failure, depending on retryOnFailure. A reply with neither
 * key changes nothing.
 */
package com.Velbevel.ads;

import com.Velbevel.ads.core.AdLoader;
import com.Velbevel.ads.core.InterstitialManager;
import com.Velbevel.ads.core.Logger;
import com.Velbevel.utils.http.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.json.JSONObject;

class LoadInterstitialHandler extends ResponseHandler {

    final METAAdInterstitial ad;
    final Boolean retryOnFailure;

    LoadInterstitialHandler(METAAdInterstitial ad, Boolean retryOnFailure) {
        this.ad = ad;
        this.retryOnFailure = retryOnFailure;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // Any parse or lookup exception ends the load with loadingInProgress cleared and reports
        // the failure to adListener.
        try {
            JSONObject responseObject = new JSONObject(responseString);
            List<NameValuePair> postData = new ArrayList<NameValuePair>();

            if (responseObject.has("wsinfo")) {
                postData.add(new WsInfoParam(this, responseObject));
                AdLoader.getInstance().setExtraParams(postData);
                // The completion listener is registered before requestAd, so it is already in
                // place when the loader finishes.
                InterstitialManager.getInstance().setListener(ad.adId, new LoadSucceedListener(this));
                // Cleared before requestAd because from this point AdLoader drives the load and
                // its callbacks take over.
                ad.loadingInProgress = false;
                // inform AdLoader
                AdLoader.getInstance().requestAd(ad.context, null, ad.adId, postData, false, new LoadRetryListener(this));

            } else if (responseObject.has("success") && responseObject.getString("success").equals("false")) {
                Logger.logInfo("Load interstitial ad failed : " + responseString);
                if (ad.adListener != null) {
                    ad.adListener.onFailedToReceive();
                }
                ad.loadingInProgress = false;
            }
        } catch (Exception exception) {
            Logger.logInfo("Load interstitial ad failed");
            Logger.logErrorException("Interstitial parse JSON error", exception);
            ad.loadingInProgress = false;
            if (ad.adListener != null) {
                ad.adListener.onFailedToReceive();
            }
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        // On retry the flag is cleared first, so loadAd(false) sees the ad as not loading, and the
        // listener is not told of this failure.
        if (retryOnFailure) {
            Logger.logDebug("Retry to load WSAdIntersitital ad");
            ad.loadingInProgress = false;
            ad.loadAd(false);
        } else {
            ad.loadingInProgress = false;
            Logger.logDebug("Load interstitial ad failed " + error.getMessage() + ", " + content);
            if (ad.adListener != null) {
                Logger.logInfo("Load interstitial ad failed");
                ad.adListener.onFailedToReceive();
            }
        }
    }
}
