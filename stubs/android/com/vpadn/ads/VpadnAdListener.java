// Stand-in for Vpon's SDK VpadnAdListener: the callbacks of a banner or interstitial ad.
package com.vpadn.ads;

public interface VpadnAdListener {

    void onVpadnReceiveAd(VpadnAd ad);

    void onVpadnFailedToReceiveAd(VpadnAd ad, VpadnAdRequest.VpadnErrorCode errorCode);

    void onVpadnPresentScreen(VpadnAd ad);

    void onVpadnDismissScreen(VpadnAd ad);

    void onVpadnLeaveApplication(VpadnAd ad);
}
