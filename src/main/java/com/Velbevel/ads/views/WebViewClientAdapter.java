/*
 * Forwards web view client events to the AdWebView's loadingListener, dropping them when no
 * listener is set.
 */
package com.Velbevel.ads.views;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.Velbevel.ads.webclient.WebViewListener;

import java.net.URI;
import java.util.List;

class WebViewClientAdapter
  implements WebViewListener
{
  final AdWebView owner;

  WebViewClientAdapter(AdWebView owner)
  {
    this.owner = owner;
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    if (this.owner.loadingListener != null)
      this.owner.loadingListener.onReceivedError(view, errorCode, description, failingUrl);
  }

  @Override
  public void onPageFinished(WebView view, String url)
  {
    if (this.owner.loadingListener != null)
      this.owner.loadingListener.onPageFinished(view, url);
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    if (this.owner.loadingListener != null)
      this.owner.loadingListener.onPageStarted(view, url, favicon);
  }

  /**
   * Returns false when no listener is set; otherwise the listener's answer decides.
   */
  @Override
  public boolean overrideUrlLoading(URI uri, List params)
  {
    return this.owner.loadingListener != null ? this.owner.loadingListener.overrideUrlLoading(uri, params) : false;
  }
}
