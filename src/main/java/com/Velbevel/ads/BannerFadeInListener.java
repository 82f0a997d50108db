package com.Velbevel.ads;

import android.view.View;
import android.view.animation.Animation;

/**
 * Counterpart of BannerFadeOutListener: shows the banner as the fade-in starts.
 */
class BannerFadeInListener implements Animation.AnimationListener {
    final METAAdBanner banner;

    BannerFadeInListener(METAAdBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        banner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
