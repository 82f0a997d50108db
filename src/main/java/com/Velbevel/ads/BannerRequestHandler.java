/*
 * Receives the message BannerLoadCallback posts once target info is ready and calls requestAd on
 * this handler's looper.
 */
package com.Velbevel.ads;

import android.os.Handler;
import android.os.Message;

import com.Velbevel.ads.core.Logger;

class BannerRequestHandler extends Handler {

    final METAAdBanner banner;

    BannerRequestHandler(METAAdBanner banner) {
        this.banner = banner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Logger.logDebug("BannerRequestHandler start");
        // msg.what is not checked; obj must be a non-null String, and only "OK" leads to
        // requestAd.
        if (((String) msg.obj).equals("OK")) {
            banner.requestAd();                
        }
    }
}
