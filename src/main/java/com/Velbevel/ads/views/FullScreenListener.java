/*
 * Callback interface notified when a view's full-screen state changes.
 */
package com.Velbevel.ads.views;

public abstract interface FullScreenListener
{
  public abstract void onFullScreenChanged();
}
