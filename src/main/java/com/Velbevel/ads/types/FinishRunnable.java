/*
 * Posted by BaseAdView.finishDelayed; after the delay it calls finishActivity on the handler's
 * thread.
 */
package com.Velbevel.ads.types;

class FinishRunnable implements Runnable
{
    final BaseAdView adView;

    FinishRunnable(BaseAdView baseAdView)
    {
        this.adView = baseAdView;
    }

    @Override
    public void run()
    {
        this.adView.finishActivity();
    }
}
