/*
 * Receives the thumbnail load result: schedules the interstitial to appear after 100 ms and sets
 * the bitmap as the video view's background until PreparedDelayTask clears it.
 */
package com.Velbevel.ads.views;

import android.os.Handler;

import com.Velbevel.ads.core.BitmapLoadListener;
import com.Velbevel.ads.core.ImageLoadTask;
import com.Velbevel.utils.ViewUtils;

class ThumbnailLoadListener
  implements BitmapLoadListener
{
  final InterstitialVideoView adView;
  final ImageLoadTask loader;

  ThumbnailLoadListener(InterstitialVideoView adView, ImageLoadTask loader)
  {
    this.adView = adView;
    this.loader = loader;
  }

  @Override
  public void onLoaded()
  {
    // new Handler() binds to the calling thread's looper, so onLoaded must run on a thread that
    // has one.
    new Handler().postDelayed(new ShowViewTask(this), 100L);
    this.adView.videoView.setBackgroundDrawable(ViewUtils.toDrawable(this.adView.context, this.loader.getBitmap()));
  }
}
