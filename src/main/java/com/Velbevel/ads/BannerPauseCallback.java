/*
 * Runs on the disableAdRotate broadcast and pauses the page's JavaScript timer through pauseAd.
 */
package com.Velbevel.ads;

import com.Velbevel.ads.core.ActionCallback;

class BannerPauseCallback implements ActionCallback {
    final METAAdBanner banner;
    BannerPauseCallback(METAAdBanner banner) {
        this.banner = banner;
    }
    @Override
    public void onAction() {
        banner.pauseAd();
    }
}
