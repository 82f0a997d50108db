/*
 * Forwards a tap on the ad's close control to BaseAdView.finishActivity. It keeps only the view it
 * was built with.
 */
package com.Velbevel.ads.types;

import android.view.View;

/**
 * Closes the ad through finishActivity; does nothing outside METAAdActivity.
 */
class AdViewCloseClickListener implements View.OnClickListener
{
    final BaseAdView adView;

    AdViewCloseClickListener(BaseAdView baseAdView)
    {
        this.adView = baseAdView;
    }

    @Override
    public void onClick(View v)
    {
        this.adView.finishActivity();
    }
}
