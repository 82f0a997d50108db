/*
 * Callbacks from ProgressChromeClient: onProgressComplete at 100 and onProgress for any other
 * value.
 */
package com.Velbevel.ads.webclient;

public abstract interface ProgressListener {
    public abstract void onProgress(int progress);

    public abstract void onProgressComplete();
}
