package com.Velbevel.ads.views;

/**
 * Clears the thumbnail background, hides the overlay and spinner, then starts playback.
 */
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
    this.listener.ad.overlayView.setVisibility(4);
    this.listener.ad.progressBar.setVisibility(8);
    this.listener.ad.startVideo();
  }
}
