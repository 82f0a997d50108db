// Stand-in for Vpon's SDK VpadnAdRequest: no ad service is reached. A request for an empty or "-1"
// ad unit id fails; any other gets the stand-in's plain ad.
package com.vpadn.ads;

public class VpadnAdRequest {

    public enum VpadnErrorCode { INVALID_REQUEST }

    static boolean fills(String adUnitId) {
        return adUnitId != null && adUnitId.length() > 0 && !"-1".equals(adUnitId);
    }

    /** The stand-in's plain ad never changes, so there is nothing to refresh. */
    public void setEnableAutoRefresh(boolean enable) {
    }
}
