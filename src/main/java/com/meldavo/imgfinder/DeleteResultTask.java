/*
 * Reports a delete attempt on the activity reached through DeleteTask and its listener: failure
 * closes any showing pending dialog and toasts str_deletefail, while success resets feedPosition
 * to 0 and starts the loading thread again. ok must not be null, since the test unboxes it.
 */
package com.meldavo.imgfinder;

class DeleteResultTask implements Runnable {
	final DeleteTask owner;
	final Boolean ok;

	DeleteResultTask(DeleteTask owner, Boolean isDeleted) {
		this.owner = owner;
		this.ok = isDeleted;
	}

	@Override
	public void run() {
		if (!ok) {
			if (this.owner.owner.activity.pendingDialog != null
					&& this.owner.owner.activity.pendingDialog
					.isShowing()) {
				this.owner.owner.activity.pendingDialog.dismiss();
			}
			this.owner.owner.activity.showToast(
					this.owner.owner.activity
							.getString(R.string.str_deletefail));
			return;
		} else {
			this.owner.owner.activity.feedPosition = 0;
			this.owner.owner.activity.startLoadingThread();
			return;
		}
	}
}
