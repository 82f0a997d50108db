/*
 * Bridges web page load progress to ProgressBarWebView: shows and updates its progress bar while
 * loading, hides it on completion, and passes both events on to the optional loadingListener.
 */
package com.Velbevel.ads.views;

import android.view.View;
class WebProgressListenerImpl
  implements com.Velbevel.ads.webclient.ProgressListener
{
  final ProgressBarWebView webView;

  WebProgressListenerImpl(ProgressBarWebView webView)
  {
    this.webView = webView;
  }

  @Override
  public void onProgressComplete()
  {
    this.webView.progressBar.setVisibility(View.GONE);
    if (this.webView.loadingListener != null)
      this.webView.loadingListener.onProgressComplete();
  }

  @Override
  public void onProgress(int progress)
  {
    this.webView.progressBar.setVisibility(View.VISIBLE);
    this.webView.progressBar.setProgress(progress);
    if (this.webView.loadingListener != null)
      this.webView.loadingListener.onProgress(progress);
  }
}
