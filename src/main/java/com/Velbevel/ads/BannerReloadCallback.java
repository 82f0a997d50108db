/*
 * Runs on the reloadBanner broadcast and starts a new request through checkNetwork, without the
 * reuse check of loadFromCache.
 */
package com.Velbevel.ads;

import com.Velbevel.ads.core.ActionCallback;

class BannerReloadCallback implements ActionCallback {
    final METAAdBanner banner;
    BannerReloadCallback(METAAdBanner banner) {
        this.banner = banner;
    }
    @Override
    public void onAction() {
        banner.checkNetwork();
    }
}
