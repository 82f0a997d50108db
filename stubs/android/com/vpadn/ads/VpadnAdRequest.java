// Stand-in for Vpon's SDK VpadnAdRequest: no ad service is reached (see standin.ads.PlainAd).
package com.vpadn.ads;

public class VpadnAdRequest {

    public enum VpadnErrorCode { INVALID_REQUEST }

    /** The stand-in's plain ad never changes, so there is nothing to refresh. */
    public void setEnableAutoRefresh(boolean enable) {
    }
}
