/*
 * Callback interface with one no-argument method for signalling ad events.
 */
package com.Velbevel.ads.views;

/**
 * Listener for ad events.
 *
 */
public interface AdEventListener {

	void onEvent();
}
