/*
 * Runnable that finishFullScreen-delayed closing uses: it finishes the host activity only when the
 * video view's context is a METAAdActivity.
 */
package com.Velbevel.ads.views;

import android.app.Activity;

import com.Velbevel.ads.activities.METAAdActivity;

class FinishActivityTask
  implements Runnable
{
  final InterstitialVideoView ad;

  FinishActivityTask(InterstitialVideoView ad)
  {
    this.ad = ad;
  }

  @Override
  public void run()
  {
    if ((this.ad.context instanceof METAAdActivity))
    {
      ((Activity) this.ad.context).finish();
    }
  }
}
