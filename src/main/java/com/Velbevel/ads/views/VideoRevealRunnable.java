/*
 * Reveals video playback when run: it clears the video view's background and hides the thumbnail
 * and loading indicator, all reached through the given listener's owner.
 */
package com.Velbevel.ads.views;

import android.graphics.Color;
import android.view.View;

class VideoRevealRunnable implements Runnable {

    final ExpandoVideoPreparedListener owner;

    VideoRevealRunnable(ExpandoVideoPreparedListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.videoView.setBackgroundColor(Color.TRANSPARENT);
        owner.owner.thumbnail.setVisibility(View.GONE);
        owner.owner.loadingIndicator.setVisibility(View.GONE);
    }
}
