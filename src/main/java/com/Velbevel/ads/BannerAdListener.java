/*
 * Reacts to the banner web view's events by updating the package-private state fields of the
 * METAAdBanner it wraps. onAdFailed hides the banner, clears requestPending and marks
 * lastLoadFailed. onPageLoaded does the matching success work and carries out a pause requested by
 * pauseAfterLoad. overrideUrlLoading sets ignorePageLoads from handleClickUrl, so after a
 * click-record navigation the page loads that follow are skipped until the next navigation resets
 * the flag.
 */
package com.Velbevel.ads;

import android.view.View;
import android.webkit.WebView;

import com.Velbevel.ads.core.Logger;
import com.Velbevel.ads.types.BannerEventListener;

import java.net.URI;
import java.util.List;

class BannerAdListener implements BannerEventListener {
    final METAAdBanner banner;
    BannerAdListener(METAAdBanner banner) {
        this.banner = banner;
    }
    @Override
    public void onAdFailed() {
        Logger.logInfo("Request for banner ad failed");
        banner.setVisibility(View.INVISIBLE);
        // Clearing requestPending makes the next requestAd post to bannerUrl instead of crazyUrl.
        banner.requestPending = false;
        banner.lastLoadFailed = true;
        if (banner.metaAdListener != null) {
            banner.metaAdListener.onFailedToReceive();
        }
    }

    @Override
    public void onPageLoaded(WebView view, String url) {
        // While ignorePageLoads is true, page loads change nothing: no visibility change and no
        // listener call.
        if (!banner.ignorePageLoads) {
            Logger.logInfo("Request for banner ad succeeded");
            Logger.logDebug("onReceived url:" + url);
            banner.requestPending = false;
            // A banner hidden by fadeOut stays hidden here; BannerShowCallback fades it back in.
            if (!banner.fadedOut) {
                banner.setVisibility(View.VISIBLE);
            }
            // Only click URLs are kept in the static lastAdUrl, which loadFromCache can reuse for
            // any banner.
            if (banner.isClickUrl(url)) {
                METAAdBanner.lastAdUrl = url;
            }
            banner.lastLoadFailed = false;
            if (banner.metaAdListener != null) {
                banner.metaAdListener.onReceived();
            }

            // pausePending is a one-shot flag from pauseAfterLoad; it is cleared before pausing,
            // so only this load is paused.
            if(banner.pausePending){
                banner.pausePending=false;
                banner.pauseAd();
            }
        }
    }

    @Override
    public boolean overrideUrlLoading(URI uri, List paramList) {
        // Reset on every navigation, so the flag, and the value returned, reflect only the latest
        // URL's handleClickUrl result.
        banner.ignorePageLoads = false;
        if (banner.handleClickUrl(uri, paramList)) {
            banner.ignorePageLoads = true;
        }
        return banner.ignorePageLoads;
    }
}
