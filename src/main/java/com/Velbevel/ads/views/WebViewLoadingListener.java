/*
 * Callback interface a WebView wrapper uses to forward page start, page finish and load errors,
 * plus link taps already split into a URI and a parameter list.
 */
package com.Velbevel.ads.views;

import android.graphics.Bitmap;
import android.webkit.WebView;

import java.net.URI;
import java.util.List;

/**
 * Page-load and error callbacks from a WebView, plus a boolean hook that is given a tapped link's
 * URI and its query parameters; true marks the link as handled.
 */
public abstract interface WebViewLoadingListener
{
  public abstract void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

  public abstract void onPageFinished(WebView webView, String url);

  public abstract void onPageStarted(WebView webView, String url, Bitmap favicon);

  /**
   * params is a raw List, so the compiler doesn't check its element types.
   */
  public abstract boolean overrideUrlLoading(URI uri, List params);
  
}
