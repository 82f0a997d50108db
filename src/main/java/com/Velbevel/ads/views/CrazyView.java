/*
 * Full-screen ad view whose web view ignores touches and which closes when brought to the
 * background. Every constructor calls initLayout after super, so the superclass constructor must
 * already have created webView. destroyWebView logs and delegates only while webView is non-null,
 * so repeat calls are no-ops.
 */
package com.Velbevel.ads.views;

import android.content.Context;
import android.util.AttributeSet;

import com.Velbevel.ads.core.Logger;
import com.Velbevel.ads.types.FullScreenAd;

public class CrazyView extends FullScreenAd
{

    public CrazyView(Context context)
    {
        super(context);
        initLayout();
    }

    public CrazyView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initLayout();
    }

    public CrazyView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initLayout();
    }

    private void initLayout()
    {
        setCloseWhenBringToBackground(true);
        // Touches are blocked on the inner web view, so taps on the ad do not reach the page.
        webView.setTouchable(false);
    }

    @Override
    public void destroyWebView()
    {
        if (webView != null)
        {
            Logger.logVerbose("Destroy WebView from CrazyAd");
            super.destroyWebView();
        }
    }
}
