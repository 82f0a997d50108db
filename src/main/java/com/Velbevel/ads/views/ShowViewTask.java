/*
 * Posted 100 ms after the thumbnail loads by ThumbnailLoadListener.
 */
package com.Velbevel.ads.views;

import android.view.View;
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
    // Reveals the view that buildLayout hid.
    this.listener.adView.setVisibility(View.VISIBLE);
  }
}
