/*
 * Hides the banner when its fade-out animation ends; METAAdBanner gives that animation a zero
 * duration, so this follows almost at once. Start and repeat events are ignored.
 */
package com.Velbevel.ads;

import android.view.View;
import android.view.animation.Animation;

class BannerFadeOutListener implements Animation.AnimationListener {
    final METAAdBanner banner;
    BannerFadeOutListener(METAAdBanner banner) {
        this.banner = banner;
    }
    @Override
    public void onAnimationEnd(Animation animation) {
        banner.setVisibility(View.INVISIBLE);
    }
    @Override
    public void onAnimationRepeat(Animation animation) {
        // unused
    }
    @Override
    public void onAnimationStart(Animation animation) {
        // unused
    }
}
