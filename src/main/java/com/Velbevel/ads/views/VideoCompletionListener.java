/*
 * When playback ends, leaves full screen, restoring the normal layout and orientation; in normal
 * mode completion does nothing here.
 */
package com.Velbevel.ads.views;

import android.media.MediaPlayer;

class VideoCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  final InterstitialVideoView ad;

  VideoCompletionListener(InterstitialVideoView ad)
  {
    this.ad = ad;
  }

  @Override
  public void onCompletion(MediaPlayer mediaPlayer)
  {
    if (this.ad.fullScreen)
    {
      this.ad.toggleFullScreen();
    }
  }
}
