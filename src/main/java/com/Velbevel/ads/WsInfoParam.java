package com.Velbevel.ads;

import com.Velbevel.ads.core.Logger;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A POST parameter named "wsinfo" whose value is read from the reply JSON each time getValue runs.
 * If the key is missing or can't be read as a string, it logs an error and returns null.
 */
class WsInfoParam implements NameValuePair {

    final LoadInterstitialHandler handler;
    final JSONObject json;

    WsInfoParam(LoadInterstitialHandler handler, JSONObject json) {
        this.handler = handler;
        this.json = json;
    }

    @Override
    public String getName() {
        return "wsinfo";
    }

    @Override
    public String getValue() {
        String result = null;

        try {
            result = json.getString("wsinfo");
        } catch (JSONException e) {
            Logger.logError("Get WSParamKey from json error");
        }

        return result;
    }
}
