package com.Velbevel.ads.views;

import com.Velbevel.ads.webclient.WebProgressListener;

/**
 * Mirrors page-load progress onto the web view's progress bar, hides the bar when loading
 * finishes, and forwards both events to loadingListener when one is set.
 */
class WebProgressListenerImpl
  implements WebProgressListener
{
  final ProgressBarWebView webView;

  WebProgressListenerImpl(ProgressBarWebView webView)
  {
    this.webView = webView;
  }

  @Override
  public void onLoadFinished()
  {
    this.webView.progressBar.setVisibility(8);
    if (this.webView.loadingListener != null)
      this.webView.loadingListener.onProgressComplete();
  }

  @Override
  public void onProgressChanged(int progress)
  {
    this.webView.progressBar.setVisibility(0);
    this.webView.progressBar.setProgress(progress);
    if (this.webView.loadingListener != null)
      this.webView.loadingListener.onProgress(progress);
  }
}
