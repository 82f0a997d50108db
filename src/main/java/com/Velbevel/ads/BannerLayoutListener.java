/*
 * On a global layout, aligns the banner and loads an ad, unless setRequestSize has already done so
 * by setting sizeSet.
 */
package com.Velbevel.ads;

import android.view.ViewTreeObserver;

class BannerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final METAAdBanner banner;
    BannerLayoutListener(METAAdBanner banner) {
        this.banner = banner;
    }
    @Override
    public void onGlobalLayout() {
        // layoutDone is checked again inside a lock on the METAAdBanner class, so each banner
        // aligns and loads once even when layouts repeat; the lock is shared by all banners.
        if (!banner.sizeSet && !banner.layoutDone) {
            synchronized (METAAdBanner.class) {
                if (!banner.layoutDone) {
                    banner.layoutDone = true;
                    banner.updateAlignment();
                    banner.loadFromCache();
                }
            }
        }
    }
}
