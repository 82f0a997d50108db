/*
 * Maps toolbar buttons onto the owner's web view. Back and forward move through its history only
 * when a step is available, and refresh reloads the current page. Close finishes the host only
 * when it is a METAAdActivity; otherwise it does nothing.
 */
package com.Velbevel.ads.types;

import android.app.Activity;

import com.Velbevel.ads.activities.METAAdActivity;
import com.Velbevel.ads.views.ToolBarListener;

class FullScreenToolBarListener implements ToolBarListener {
    final FullScreenAd owner;

    FullScreenToolBarListener(FullScreenAd fullScreenAd) {
        this.owner = fullScreenAd;
    }

    @Override
    public void onBackClick() {
        if (this.owner.webView.canGoBack())
            this.owner.webView.goBack();
    }

    @Override
    public void onForwardClick() {
        if (this.owner.webView.canGoForward())
            this.owner.webView.goForward();
    }

    @Override
    public void onRefreshClick() {
        this.owner.webView.reload();
    }

    @Override
    public void onCloseClick() {
        if ((this.owner.context instanceof METAAdActivity))
            ((Activity) this.owner.context).finish();
    }
}
