// Stand-in for the legacy AdMob mediation SDK's CustomEventBanner: what the mediation SDK calls
// on a custom banner event (com.ad.KuadBanner implements it).
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;

public interface CustomEventBanner {

    void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label, String serverParameter,
            AdSize adSize, MediationAdRequest request, Object customEventExtra);

    void destroy();
}
