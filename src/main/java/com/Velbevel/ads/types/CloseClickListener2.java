package com.Velbevel.ads.types;

import android.view.View;

/**
 * Closes the ad through finishActivity; does nothing outside METAAdActivity.
 */
class CloseClickListener2 implements View.OnClickListener
{
    final BaseAdView adView;

    CloseClickListener2(BaseAdView baseAdView)
    {
        this.adView = baseAdView;
    }

    @Override
    public void onClick(View v)
    {
        this.adView.finishActivity();
    }
}
