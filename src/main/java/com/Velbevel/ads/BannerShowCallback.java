package com.Velbevel.ads;

import android.view.View;

import com.Velbevel.ads.core.ActionCallback;

class BannerShowCallback implements ActionCallback {
    final METAAdBanner banner;
    BannerShowCallback(METAAdBanner banner) {
        this.banner = banner;
    }
    @Override
    public void onAction() {
        banner.resumeAd();
        banner.setVisibility(View.VISIBLE);
        // Fades in only if a fadeout hid the banner; otherwise it simply becomes visible.
        if (banner.fadedOut) {
            banner.fadeIn();
        }
    }
}
