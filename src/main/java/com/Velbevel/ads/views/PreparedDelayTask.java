/*
 * Runs 300 ms after the video is prepared: clears the thumbnail background, hides the overlay and
 * spinner, then starts playback.
 */
package com.Velbevel.ads.views;

import android.view.View;
class PreparedDelayTask
  implements Runnable
{
  final VideoPreparedListener listener;

  PreparedDelayTask(VideoPreparedListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    this.listener.ad.videoView.setBackgroundDrawable(null);
    this.listener.ad.overlayView.setVisibility(View.INVISIBLE);
    this.listener.ad.progressBar.setVisibility(View.GONE);
    this.listener.ad.startVideo();
  }
}
