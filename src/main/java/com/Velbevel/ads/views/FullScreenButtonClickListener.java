/*
 * Click handler for the full-screen button that switches the video view between its full-screen
 * and normal layouts.
 */
package com.Velbevel.ads.views;

import android.view.View;

class FullScreenButtonClickListener
  implements View.OnClickListener
{
  final InterstitialVideoView ad;

  FullScreenButtonClickListener(InterstitialVideoView ad)
  {
    this.ad = ad;
  }

  @Override
  public void onClick(View v)
  {
    this.ad.toggleFullScreen();
  }
}
