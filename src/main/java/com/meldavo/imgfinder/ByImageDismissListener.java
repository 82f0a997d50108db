/*
 * When the download dialog is dismissed, this stops the holder's adapter from loading and drops
 * the holder's reference to it.
 */
package com.meldavo.imgfinder;

import android.content.DialogInterface;

/**
 * When the download dialog closes, releases its adapter.
 */
class ByImageDismissListener implements DialogInterface.OnDismissListener {
    final ActivitySByImg activity;
    
    ByImageDismissListener(final ActivitySByImg activity) {
    	this.activity = activity;
    }

	@Override
	public void onDismiss(final DialogInterface dialog) {
    	if(activity.downloadHolder.adapter != null) {
			// Loading is stopped before the reference is cleared, since once the field is null
			// this listener can no longer reach the adapter.
			activity.downloadHolder.adapter.stopLoading();
			// Nulling the adapter means a second dismiss skips release.
			activity.downloadHolder.adapter = null;
		}
	}
}
