/*
 * Callbacks for the toolbar's four buttons, each reached through its own click handler class.
 */
package com.Velbevel.ads.views;

public abstract interface ToolBarListener
{
  public abstract void onBackClick();

  public abstract void onForwardClick();

  public abstract void onRefreshClick();

  public abstract void onCloseClick();
}
