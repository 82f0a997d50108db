// Stand-in for Taiwan Mobile's ad SDK TWMAdViewListener: the callbacks of a banner, native or
// interstitial ad.
package com.taiwanmobile.pt.adp.view;

public interface TWMAdViewListener {

    void onReceiveAd(TWMAd ad);

    void onFailedToReceiveAd(TWMAd ad, TWMAdRequest.ErrorCode errorCode);

    void onPresentScreen(TWMAd ad);

    void onDismissScreen(TWMAd ad);

    void onLeaveApplication(TWMAd ad);
}
