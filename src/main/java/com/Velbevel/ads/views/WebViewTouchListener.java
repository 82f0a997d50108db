package com.Velbevel.ads.views;

import android.view.MotionEvent;
import android.view.View;

class WebViewTouchListener
  implements View.OnTouchListener
{
  final AdWebView adWebView;

  WebViewTouchListener(AdWebView adWebView)
  {
    this.adWebView = adWebView;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    // Consumes move events so the web view does not scroll; taps pass through.
    return event.getAction() == MotionEvent.ACTION_MOVE;
  }
}
