/*
 * Click handler for the sound button; ignores clicks until the player is prepared, then toggles
 * mute and the button icon.
 */
package com.Velbevel.ads.views;

import android.view.View;

class SoundButtonClickListener
  implements View.OnClickListener
{
  final InterstitialVideoView ad;

  SoundButtonClickListener(InterstitialVideoView ad)
  {
    this.ad = ad;
  }

  @Override
  public void onClick(View v)
  {
    if (this.ad.mediaPlayer != null)
      this.ad.toggleSound(this.ad.soundButton);
  }
}
