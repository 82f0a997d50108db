/*
 * Full-screen view for a landing page that stays open when brought to the background. Every
 * constructor calls initLayout after super. destroyWebView logs and delegates only while the
 * superclass's webView is non-null, so repeat calls do nothing.
 */
package com.Velbevel.ads.views;

import android.content.Context;
import android.util.AttributeSet;

import com.Velbevel.ads.core.Logger;
import com.Velbevel.ads.types.FullScreenAd;

public class LandingPageView extends FullScreenAd
{

    public LandingPageView(Context context)
    {
        super(context);
        initLayout();
    }

    public LandingPageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initLayout();
    }

    public LandingPageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initLayout();
    }

    private void initLayout()
    {
        // Unlike CrazyView, this leaves the web view's touch setting as the superclass set it.
        setCloseWhenBringToBackground(false);
    }

    @Override
    public void destroyWebView()
    {
        if (webView != null)
        {
            Logger.logVerbose("Destroy WebView from LandingPageAd");
            super.destroyWebView();
        }
    }
}
