/*
 * A BaseAdView subclass that overrides only layoutContainer, sizing the container from the screen
 * width alone and centering it.
 */
package com.Velbevel.ads.views;

import android.content.Context;
import android.widget.RelativeLayout;

import com.Velbevel.ads.types.BaseAdView;
import com.Velbevel.utils.ViewUtils;

/**
 * The mode-2 interstitial: the preloaded web page in a rounded box centered on the screen.
 */
public class InterstitialAdView extends BaseAdView {

	/**
	 * Instantiates a new interstitial ad view.
	 *
	 * @param context the context
	 * @param adWebView the ad web view
	 * @param countdown the seconds before the close button shows
	 * @param adType the interstitial mode
	 */
	public InterstitialAdView(Context context, ProgressBarWebView adWebView, int countdown, int adType) {
		super(context, adWebView, countdown, adType);
	}
	
	@Override
	protected void layoutContainer() {
		// Both sides scale the screen width, so the box keeps a fixed shape whatever the screen
		// height. On a 640 px wide screen it is 570 by 478 px, and the results are truncated to
		// whole pixels.
		RelativeLayout.LayoutParams originLayoutParams = new RelativeLayout.LayoutParams(
				ViewUtils.scaledWidth(context, 0.890625), ViewUtils.scaledWidth(context, 0.746875));
		originLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.setLayoutParams(originLayoutParams);
	}
}
