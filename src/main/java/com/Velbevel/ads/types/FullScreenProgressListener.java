/*
 * Shows ProgressChromeClient's progress on the owner's progress bar. Any value other than 100
 * makes the bar visible and sets its progress; completion hides the bar again.
 */
package com.Velbevel.ads.types;

import android.view.View;
import com.Velbevel.ads.webclient.ProgressListener;

class FullScreenProgressListener implements ProgressListener {
    final FullScreenAd owner;

    FullScreenProgressListener(FullScreenAd fullScreenAd) {
        this.owner = fullScreenAd;
    }

    @Override
    public void onProgressComplete() {
        this.owner.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onProgress(int progress) {
        this.owner.progressBar.setVisibility(View.VISIBLE);
        this.owner.progressBar.setProgress(progress);
    }
}
