// Stand-in for Taiwan Mobile's ad SDK TWMAdRequest: no ad service is reached. A request for an
// empty or "-1" ad unit id fails; any other gets the stand-in's plain ad.
package com.taiwanmobile.pt.adp.view;

public class TWMAdRequest {

    public enum ErrorCode { INVALID_REQUEST }

    static boolean fills(String adUnitId) {
        return adUnitId != null && adUnitId.length() > 0 && !"-1".equals(adUnitId);
    }
}
