/*
 * The callback carries no result or error, so a listener learns only that the load ended.
 */
package com.Velbevel.ads.core;

/**
 * Called when a preloaded interstitial has finished loading.
 */
public interface Completable {
    void onComplete();
}
