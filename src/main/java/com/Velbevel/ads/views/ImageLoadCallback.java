/*
 * Reacts to a finished ImageLoadTask by making the expando visible after 100 ms, using the bitmap
 * as the video background, calling show and arming the close timer.
 */
package com.Velbevel.ads.views;

import android.os.Handler;

import com.Velbevel.ads.core.BitmapLoadListener;
import com.Velbevel.ads.core.ImageLoadTask;
import com.Velbevel.utils.ViewUtils;

/**
 * Shows the expando once its image has loaded
 *
 */
class ImageLoadCallback implements BitmapLoadListener {

	final ExpandoVideoView owner;
	final ImageLoadTask image;

	/**
	 * Instantiates a new image load callback.
	 *
	 * @param owner the expando
	 * @param image the image
	 */
	ImageLoadCallback(ExpandoVideoView owner, ImageLoadTask image) {
		this.owner = owner;
		this.image = image;
	}

	/*
	 * (non Javadoc)
	 * @see com.Velbevel.ads.core.BitmapLoadListener#onLoaded()
	 */
	@Override
	public void onLoaded() {
		// new Handler() binds to the calling thread's Looper, so onLoaded must be delivered on a
		// looper thread.
		Handler loadHandler = new Handler();
		loadHandler.postDelayed(new DelayedShowRunnable(this), 100);

		if (owner.type == 1) {
			owner.videoView.setBackgroundDrawable(ViewUtils.toDrawable(owner.context, image.getBitmap()));
		}

		owner.show();

		// A duration of 0 skips the close timer; any other value goes to setDurationToClose.
		if (owner.duration != 0) {
			owner.setDurationToClose(owner.duration);
		}
	}
}
