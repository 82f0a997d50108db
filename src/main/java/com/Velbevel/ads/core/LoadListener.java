/*
 * AdLoader.requestAd calls it at most once per adId, until a successful response clears that adId.
 */
package com.Velbevel.ads.core;

/**
 * Called when an ad request should be made again.
 */
public interface LoadListener {
    void onRetry();
}
