/*
 * Logs the result of an interstitial record post sent by InterstitialManager. Nothing is retried
 * or reported back to the caller, and the owner reference is not used.
 */
package com.Velbevel.ads.core;

import org.apache.http.Header;
import org.json.JSONObject;

import com.Velbevel.utils.http.ResponseHandler;

class RecordResponseHandler extends ResponseHandler {
    final InterstitialManager owner;

    RecordResponseHandler(InterstitialManager manager) {
        this.owner = manager;
    }

    @Override
    public void onSuccess(int statusCode, Header[]headers, String response) {
        Logger.logVerbose(response);
        try {
            JSONObject json = new JSONObject(response);
            // Only a JSON body whose "success" field reads as the string "true" counts as success.
            // Any other body, including one that fails to parse, ends in the failure log.
            if (json.has("success") && json.getString("success").equals("true")) {
                Logger.logVerbose("Record interstitial ad succeed");
                return;
            }
        } catch (Exception e) {
            Logger.logVerbose("Record interstitial ad failed");
        }
        Logger.logVerbose("Record interstitial ad failed");
    }

    @Override
    public void onFailure(Throwable error, String content) {
        Logger.logVerbose("Record interstitial ad failed");
    }
}
