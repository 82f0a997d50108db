/*
 * Shows an ad locked to portrait that measures how long it stays visible and reports that time
 * when it finishes. startTime marks the start of the current visible stretch, and accumulatedTime
 * adds up earlier stretches. initialize and VISIBLE reset startTime, INVISIBLE folds the elapsed
 * stretch in, and finishActivity adds the last stretch and sends the total with the app and
 * impression ids. The back key is blocked while countdown is above 1.
 */
package com.Velbevel.ads.views;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.Velbevel.ads.core.InterstitialManager;
import com.Velbevel.ads.core.Logger;
import com.Velbevel.ads.types.BaseAdView;
import com.Velbevel.utils.ViewUtils;

public class TimedAdView extends BaseAdView {

	private long accumulatedTime;
	private long startTime;
	private String appId;
	private String impId;

	public TimedAdView(Context context, String url, int countdown, int adType) {
		super(context, url, countdown, adType);
		accumulatedTime = 0;
	}

	private void accumulateTime() {
		accumulatedTime = accumulatedTime + ViewUtils.currentTime() - startTime;
		startTime = ViewUtils.currentTime();
	}

	@Override
	protected void initialize() {
		super.initialize();
		startTime = ViewUtils.currentTime();
	}

	@Override
	protected void layoutContainer() {
		ViewUtils.lockOrientation((Activity) context, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		RelativeLayout.LayoutParams originLayoutParams = new RelativeLayout.LayoutParams(ViewUtils.scaledWidth(context, 1.0),
				ViewUtils.scaledHeight(context, 1.0));
		originLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.setLayoutParams(originLayoutParams);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		boolean consumeEvent = true;

		// Back with countdown above 1 is consumed and dropped. Back with countdown below 1
		// finishes on the press rather than the release. Everything else, including back at
		// countdown 1, goes to the superclass.
		if (!(event.getKeyCode() == KeyEvent.KEYCODE_BACK && countdown > 1)) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && countdown < 1
					&& event.getAction() != KeyEvent.ACTION_UP) {
				finishActivity();
			} else {
				consumeEvent = super.dispatchKeyEvent(event);
			}
		}
		return consumeEvent;
	}

	@Override
	protected void finishActivity() {
		super.finishActivity();
		// Reuses startTime to hold the total. For example, 3000 ms accumulated, visible again at
		// 5000 and finished at 6000 gives 6000 - 5000 + 3000 = 4000.
		startTime = ViewUtils.currentTime() - startTime + accumulatedTime;

		try {
			// The cast to int applies before the multiplication by 10, so 4000 is sent as 40000.
			// Any exception from the send is swallowed, so finishing is unaffected.
			InterstitialManager.getInstance().sendVideoRecord(appId, impId,
					(int) startTime * 10);
		} catch (Exception e) {
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
			ViewUtils.lockOrientation((Activity) context, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {

		// Only INVISIBLE stops the clock; GONE leaves it running.
		if (visibility == View.INVISIBLE) {
			accumulateTime();
		} else if (visibility == View.VISIBLE) {
			startTime = ViewUtils.currentTime();
		}
		super.onVisibilityChanged(changedView, visibility);
	}

	/**
	 * Sets the app id sent with the visibility record
	 * 
	 * @param appId
	 *            The given appId
	 */
	public void setAppId(String appId) {

		// A null id is ignored with a warning, and the previous value is kept.
		if (appId != null) {
			this.appId = appId;
		} else {
			Logger.logWarning("Null appid");
		}
	}
	
	/**
	 * The Impression Id sent with the visibility record
	 */
	public void setImpId(String impId) {
		if(impId != null) {
			this.impId = impId;
		} else {
			Logger.logWarning("Null impId");
		}
	}
}
