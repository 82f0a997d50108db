/*
 * Shows a short toast with the clear_done string on the settings activity after its cache clear
 * has run.
 */
package com.meldavo.imgfinder;

import android.widget.Toast;

class CacheClearDoneToast implements Runnable {
	final CacheClearTask task;

	CacheClearDoneToast(CacheClearTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		Toast.makeText(
				this.task.activity,
				this.task.activity.getResources().getString(
						R.string.clear_done), Toast.LENGTH_SHORT).show();
	}
}
