/*
 * Prepared callback for an ExpandoVideoView. It hands the prepared MediaPlayer to the owner,
 * forces it silent, and schedules VideoRevealRunnable 300 ms later.
 */
package com.Velbevel.ads.views;

import android.media.MediaPlayer;
import android.os.Handler;

// listens video view is ready
class ExpandoVideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final ExpandoVideoView owner;

    ExpandoVideoPreparedListener(ExpandoVideoView rootView) {
        this.owner = rootView;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // hide
        Handler handler = new Handler();
        // The reveal is delayed 300 ms. The player is assigned in the meantime, so toggleSound and
        // release can reach it.
        handler.postDelayed(new VideoRevealRunnable(this), 300);
        owner.mediaPlayer = mediaPlayer;
        // Re-forced on every prepare, so playback always starts silent.
        owner.muted = true;
        owner.mediaPlayer.setVolume(0, 0);

    }

}
