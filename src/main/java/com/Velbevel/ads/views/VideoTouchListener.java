/*
 * Touch listener for the video view that returns false for every touch, leaving it to the view's
 * own handling.
 */
package com.Velbevel.ads.views;

import android.view.MotionEvent;
import android.view.View;

class VideoTouchListener
  implements View.OnTouchListener
{
  final InterstitialVideoView ad;

  VideoTouchListener(InterstitialVideoView ad)
  {
    this.ad = ad;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    return false;
  }
}
