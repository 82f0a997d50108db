/*
 * Empty interface; InterstitialVideoView accepts an instance through
 * setOnFullScreenButtonClickListener.
 */
package com.Velbevel.ads.views;

public abstract interface FullScreenStateListener
{
}
