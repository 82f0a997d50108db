/*
 * The refresh runnable posted by scheduleRefresh and retryLoad; each run starts a new ad request
 * through checkNetwork.
 */
package com.Velbevel.ads;

class BannerLoadRunnable implements Runnable {
    final METAAdBanner banner;
    BannerLoadRunnable(METAAdBanner banner) {
        this.banner = banner;
    }
    @Override
    public void run() {
        banner.checkNetwork();
    }
}
