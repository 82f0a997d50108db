/*
 * Called when the video is prepared: stores the player on the view, forces mute, and posts
 * PreparedDelayTask to start playback 300 ms later.
 */
package com.Velbevel.ads.views;

import android.media.MediaPlayer;
import android.os.Handler;

class VideoPreparedListener
  implements MediaPlayer.OnPreparedListener
{
  final InterstitialVideoView ad;

  VideoPreparedListener(InterstitialVideoView ad)
  {
    this.ad = ad;
  }

  @Override
  public void onPrepared(MediaPlayer mediaPlayer)
  {
    new Handler().postDelayed(new PreparedDelayTask(this), 300L);
    this.ad.mediaPlayer = mediaPlayer;
    // Re-muting on each prepare keeps muted, the volume and the disabled-sound icon in step.
    this.ad.muted = true;
    this.ad.mediaPlayer.setVolume(0.0F, 0.0F);
  }
}
