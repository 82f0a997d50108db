package com.meldavo.imgfinder;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Collections;

/**
 * Applies worker messages on the UI thread. Nothing is done once the activity is finishing.
 */
class ShowHandlerCallback implements Handler.Callback {

	final ActivityShow activity;

	ShowHandlerCallback(ActivityShow showActivity) {
		this.activity = showActivity;
	}

	@Override
	public boolean handleMessage(Message message) {
		if (this.activity.isFinishing()) {
		} else {
			// what 0: the photo list is loaded. Closes the pending dialog, sorts the list and
			// shows it.
			if (message.what == 0) {
				if (this.activity.pendingDialog != null
						&& this.activity.pendingDialog.isShowing()) {
					this.activity.pendingDialog.dismiss();
				}
				if (this.activity.photoList != null) {
					try {
						Collections.sort(this.activity.photoList,
								this.activity.storageManager.photoComparator);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					this.activity.showFeed();
				}
			} else if (message.what == 9) {
                // what 9 advances one feed and wraps past the end. For example, with size 5,
                // position 4 becomes 0. isRemote picks the list.
                this.activity.feedPosition++;
                int feedListSize;
                if (!this.activity.isRemote) {
                    feedListSize = this.activity.photoList.size();
                } else {
                    feedListSize = this.activity.feedList.size();
                }
                if (this.activity.feedPosition > feedListSize - 1) {
                    this.activity.feedPosition = 0;
                }
                this.activity.viewPager.setCurrentItem(this.activity.feedPosition);
            } else if (message.what == 10) {
                // Dialog views are updated only while the dialog shows. countView reads, for
                // example, "3 / 20". The gallery is zero-based, hence itemNumber - 1.
                if (this.activity.downloadDialog.isShowing()) {
                    ShowDownloadState state = (ShowDownloadState) message.obj;
                    if (state != null) {
                    	if (message.arg1 == 1) {

						}
						state.countView
								.setText(state.itemNumber
										+ " / "
										+ this.activity.downloadState.itemTotal);
						state.nameView
								.setText(state.currentFeed.title);
						state.progressBar
								.setProgress(state.progress);
						state.gallery
								.setSelection(state.itemNumber - 1);
                    }
                }
            } else if (message.what == 12) {
                if (this.activity.downloadDialog.isShowing()) {
                    ShowDownloadState state = (ShowDownloadState) message.obj;
                    if (state != null) {
                        // Progress is clamped to 100.
                        if (state.itemProgress > 100) {
                            state.itemProgress = 100;
                        }
                        state.itemProgressBar.setProgress(state.itemProgress);
                    }
                }
            } else if (message.what == 14) {
                if (this.activity.downloadDialog.isShowing()) {
                    ShowDownloadState state = (ShowDownloadState) message.obj;
                    if (state != null) {
                        if (state.itemWrapper.getVisibility() == View.INVISIBLE) {
                            state.itemWrapper.setVisibility(View.VISIBLE);
                        }
                        state.sizeView.setText(PhotoManager
                                .formatFileSize(state.contentLength));
                    }
                }
            } else if (message.what == 15) {
                if (this.activity.downloadDialog.isShowing()) {
                    ShowDownloadState state = (ShowDownloadState) message.obj;
                    if (state != null) {
                        state.itemWrapper.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (message.what == 11) {
                if (this.activity.downloadDialog.isShowing()) {
                    ShowDownloadState state = (ShowDownloadState) message.obj;
                    if (state != null) {
                        // The success and failure counts, for example "7 finished  2 failed".
                        state.stateView.setText(state.successCount
                                + " finished  "
                                + state.failCount + " failed");
                    }
                }
            } else if (message.what == 19) {
			activity.showToast(this.activity
					.getString(R.string.stop_hint1));
            }
        }
        // Returning false lets Handler.handleMessage run as well.
        return false;
    }
}
