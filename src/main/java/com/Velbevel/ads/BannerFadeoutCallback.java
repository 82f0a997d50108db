/*
 * Runs on the bannerFadeout broadcast: fadeOut sets fadedOut and starts the animation, and the
 * banner is then hidden at once.
 */
package com.Velbevel.ads;

import android.view.View;

import com.Velbevel.ads.core.ActionCallback;

class BannerFadeoutCallback implements ActionCallback {

    final METAAdBanner banner;

    BannerFadeoutCallback(METAAdBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onAction() {
        banner.fadeOut();
        banner.setVisibility(View.INVISIBLE);
    }
}
