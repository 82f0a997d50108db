/*
 * Runs when the bitmap load finishes. It schedules the view to become visible after 100 ms, then
 * sets the loaded bitmap as the video background in mode 1, expands the view and starts a close
 * timer when closeDelay is nonzero.
 */
package com.Velbevel.ads.views;

import android.os.Handler;

import com.Velbevel.ads.core.BitmapLoadListener;
import com.Velbevel.ads.core.ImageLoadTask;
import com.Velbevel.utils.ViewUtils;

class AdLoadCallback implements BitmapLoadListener {
	@Override
	public void onLoaded() {
		// Only the visibility change waits 100 ms; the background, expansion and close timer below
		// are applied at once, before the view is shown.
		new Handler().postDelayed(new ShowVideoTask(this), 100L);

		if (view.mode == 1)
			view.videoView.setBackgroundDrawable(ViewUtils.toDrawable(
					view.context, loader.getBitmap()));
		view.expand();

		if (view.closeDelay != 0)
			view.setDurationToClose(view.closeDelay);
	}

	final CrazyVideoView view;
	final ImageLoadTask loader;

	AdLoadCallback(CrazyVideoView view, ImageLoadTask loader) {
		this.view = view;
		this.loader = loader;
	}

}
