/*
 * Refresh button click handler; forwards to the toolbar's ToolBarListener and does nothing when
 * none is set.
 */
package com.Velbevel.ads.views;

import android.view.View;

class ToolBarRefreshClickListener
  implements View.OnClickListener
{
  final ToolBar toolBar;

  ToolBarRefreshClickListener(ToolBar toolBar)
  {
    this.toolBar = toolBar;
  }

  @Override
  public void onClick(View v)
  {
    if (this.toolBar.clickListener != null)
      this.toolBar.clickListener.onRefreshClick();
  }
}
