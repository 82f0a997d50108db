// Stand-in for Google Mobile Ads' AdRequest (legacy API): no ad service is reached. A request for
// an empty or "-1" ad unit id fails; any other gets the stand-in's plain ad.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    static boolean fills(String adUnitId) {
        return adUnitId != null && adUnitId.length() > 0 && !"-1".equals(adUnitId);
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
