// Stand-in for the legacy AdMob mediation SDK's CustomEventBannerListener: how a custom banner
// event reports its view or its failure to the mediation SDK.
package com.google.ads.mediation.customevent;

import android.view.View;

/**
 * Holds only the load callbacks, whereas the SDK's listener also has click and screen callbacks.
 */
public interface CustomEventBannerListener {

    void onReceivedAd(View view);

    void onFailedToReceiveAd();
}
