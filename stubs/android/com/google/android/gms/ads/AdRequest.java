// Stand-in for Google Mobile Ads' AdRequest (legacy API): no ad service is reached (see
// standin.ads.PlainAd).
package com.google.android.gms.ads;

public final class AdRequest {

    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    /**
     * Has no setters, unlike the SDK's builder, which takes keywords and test devices.
     */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
