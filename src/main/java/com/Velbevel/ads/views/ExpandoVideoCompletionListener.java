/*
 * Completion callback that ends the expando ad when playback finishes by calling the owner's hide.
 * It keeps no state besides the owning view.
 */
package com.Velbevel.ads.views;

import android.media.MediaPlayer;

class ExpandoVideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final ExpandoVideoView owner;

    ExpandoVideoCompletionListener(ExpandoVideoView rootView) {
        this.owner = rootView;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // hide() also collapses the expanded layout before the slide-out.
        owner.hide();

    }

}
