/*
 * On dialog dismiss, stops the thumbnail adapter's loader and drops the reference to it. The null
 * check makes a repeated dismiss do nothing.
 */
package com.meldavo.imgfinder;

import android.content.DialogInterface;

class SearchDismissListener implements DialogInterface.OnDismissListener {

    final ActivitySearch activity;
    
    SearchDismissListener(ActivitySearch activity) {
        this.activity = activity;
    }
	
	@Override
    public void onDismiss(DialogInterface dialog) {
    	if (activity.downloadHolder.thumbAdapter != null) {
    		activity.downloadHolder.thumbAdapter.shutdownLoader();
    		activity.downloadHolder.thumbAdapter = null;
    	}
	}
	
}
