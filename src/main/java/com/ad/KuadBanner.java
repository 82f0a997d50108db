/*
 * Serves a METAAdBanner as a legacy mediation custom event banner. Each request replaces any
 * earlier banner, sizes the new one from the requested ad size and uses the server parameter as
 * its application id. The banner's received and failed callbacks go to the mediation listener.
 */
package com.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;

import com.Velbevel.ads.METAAdBanner;
import com.Velbevel.ads.InterstitialAdListener;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

/**
 * AdMob mediation custom event banner backed by METAAdBanner.
 */
public class KuadBanner implements CustomEventBanner
{
	METAAdBanner mWSAdBanner = null;
	
	@Override
	public void requestBannerAd(final CustomEventBannerListener listener, Activity activity, String label, String serverParameter, AdSize adSize, MediationAdRequest request, Object customEventExtra)
	{
		// A repeated request first releases the previous banner.
		if (mWSAdBanner != null)
		{
			mWSAdBanner.destroyAd();
			mWSAdBanner = null;
		}
		
		int width = adSize.getWidthInPixels(activity);
		// Height is 0.15625, or 5/32, of the width: 320 px gives 50 px and 640 px gives 100 px,
		// and the cast truncates any fraction.
		int height = (int)(width * 0.15625);
		mWSAdBanner = new METAAdBanner(activity);
		mWSAdBanner.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		mWSAdBanner.setApplicationId(serverParameter);
		mWSAdBanner.setMETAAdListener(new InterstitialAdListener()
		{
				@Override
				public void onReceived()
				{
					// The field is read when the callback runs, so after a newer request the newer
					// banner is passed on.
					listener.onReceivedAd(mWSAdBanner);
				}
	
				@Override
				public void onFailedToReceive()
				{
					listener.onFailedToReceiveAd();
				}
		});
		mWSAdBanner.setRequestSize(width, height, Gravity.BOTTOM);
	}

	@Override
	public void destroy()
	{
		if (mWSAdBanner != null)
		{
			mWSAdBanner.destroyAd();
			mWSAdBanner = null;
		}
	}
}
