package com.Velbevel.ads.views;

class ShowViewTask
  implements Runnable
{
  final ThumbnailLoadListener listener;

  ShowViewTask(ThumbnailLoadListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    // Reveals the view (0 = VISIBLE) that buildLayout hid.
    this.listener.adView.setVisibility(0);
  }
}
