/*
 * Makes the expando held by an ImageLoadCallback visible; ImageLoadCallback posts it 100 ms after
 * loading.
 */
package com.Velbevel.ads.views;

import android.view.View;

class DelayedShowRunnable implements Runnable {

	final ImageLoadCallback host;

	DelayedShowRunnable(ImageLoadCallback host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.owner.setVisibility(View.VISIBLE);
	}
}
