// Stand-in for Taiwan Mobile's ad SDK TWMNativeAd: no ad service is reached. loadAd answers on the
// main looper: onReceiveAd with plain text content naming the network (no icon: there is no art to
// serve), or onFailedToReceiveAd for an id that fails (see PlainAd).
package com.taiwanmobile.pt.adp.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import standin.ads.PlainAd;

public class TWMNativeAd implements TWMAd {

    private final String adUnitId;
    private TWMAdViewListener listener;
    private JSONObject content;

    public TWMNativeAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(TWMAdViewListener listener) {
        this.listener = listener;
    }

    public void loadAd(TWMAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!PlainAd.fills(adUnitId)) {
                    if (listener != null) listener.onFailedToReceiveAd(TWMNativeAd.this, TWMAdRequest.ErrorCode.INVALID_REQUEST);
                    return;
                }
                try {
                    content = new JSONObject().put("ICONRECTANGLE", "").put("LONGSUBJECT", "Taiwan Mobile native ad")
                            .put("BODY", "Ad unit " + adUnitId);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                if (listener != null) listener.onReceiveAd(TWMNativeAd.this);
            }
        });
    }

    /** The received content, or null before an ad arrives. */
    public JSONObject getNativeAdContent() {
        return content;
    }

    /** The plain ad has no landing page to open. */
    public void handleClick() {
    }
}
