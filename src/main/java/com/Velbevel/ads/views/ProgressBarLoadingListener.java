/*
 * Callback interface for page-load progress, with one call for each progress update and another
 * for completion.
 */
package com.Velbevel.ads.views;

/**
 * Load-progress callbacks; onProgress receives the same value given to the progress bar.
 */
public abstract interface ProgressBarLoadingListener
{
  public abstract void onProgressComplete();

  public abstract void onProgress(int progress);
}
