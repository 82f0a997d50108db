/*
 * Called when target info finishes initializing; posts a message with what 1 and obj "OK" to the
 * banner's requestHandler, so requestAd runs on that handler's looper.
 */
package com.Velbevel.ads;

import android.os.Message;

import com.Velbevel.ads.core.InitCallback;

class BannerLoadCallback implements InitCallback {
    final METAAdBanner banner;
    BannerLoadCallback(METAAdBanner banner) {
        this.banner = banner;
    }
    @Override
    public void onInitialized() {
        Message msg = banner.requestHandler.obtainMessage(1, "OK");
        banner.requestHandler.sendMessage(msg);
    }
}
