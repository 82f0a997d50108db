/*
 * Forward button click handler; forwards to the toolbar's ToolBarListener and does nothing when
 * none is set.
 */
package com.Velbevel.ads.views;

import android.view.View;

class ToolBarForwardClickListener
  implements View.OnClickListener
{
  final ToolBar toolBar;

  ToolBarForwardClickListener(ToolBar toolBar)
  {
    this.toolBar = toolBar;
  }

  @Override
  public void onClick(View v)
  {
    if (this.toolBar.clickListener != null)
      this.toolBar.clickListener.onForwardClick();
  }
}
