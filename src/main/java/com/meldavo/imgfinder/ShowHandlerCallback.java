/*
 * Dispatches the show activity's handler messages by their what code. 0 finishes the photo list
 * load, and 9 advances the pager. 10, 11, 12, 14 and 15 update the download dialog from a
 * ShowProgressViewHolder carried in obj, and 19 toasts a stop hint. Nothing happens once the
 * activity is finishing, and each download update is dropped while the dialog is hidden or obj is
 * null.
 */
package com.meldavo.imgfinder;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Collections;

class ShowHandlerCallback implements Handler.Callback {

	final ActivityShow activity;

	ShowHandlerCallback(ActivityShow showActivity) {
		this.activity = showActivity;
	}

	@Override
	public boolean handleMessage(Message message) {
		// A finishing activity ignores every message, so no view is touched while it closes.
		if (this.activity.isFinishing()) {
		} else {
			if (message.what == 0) {
				if (this.activity.pendingDialog != null
						&& this.activity.pendingDialog.isShowing()) {
					this.activity.pendingDialog.dismiss();
				}
				// With a null photoList the pending dialog still closes, but no feed is shown.
				if (this.activity.photoList != null) {
					// A comparator that breaks the sort contract can make sort throw
					// IllegalArgumentException; the error is printed and the feed is still shown.
					try {
						Collections.sort(this.activity.photoList,
								this.activity.photoManager.photoComparator);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					this.activity.showFeed();
				}
			} else if (message.what == 9) {
                // Moves one page forward and wraps at the end: with 5 items, position 4 becomes 5,
                // which is past 4, so it resets to 0.
                this.activity.feedPosition++;
                int feedListSize;
                // Local photos and remote feeds are counted from different lists, chosen by
                // isRemote.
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
                    ShowProgressViewHolder holder = (ShowProgressViewHolder) message.obj;
                    if (holder != null) {
                    	if (message.arg1 == 1) {

						}
						holder.countView
								.setText(holder.itemNumber
										+ " / "
										+ this.activity.downloadHolder.total);
						holder.nameView
								.setText(holder.currentFeed.title);
						holder.progressBar
								.setProgress(holder.progress);
						holder.gallery
								.setSelection(holder.itemNumber - 1);
                    }
                }
            } else if (message.what == 12) {
                if (this.activity.downloadDialog.isShowing()) {
                    ShowProgressViewHolder holder = (ShowProgressViewHolder) message.obj;
                    if (holder != null) {
                        // Clamps itemProgress to 100 in the holder itself before it reaches the
                        // bar, e.g. 104 becomes 100.
                        if (holder.itemProgress > 100) {
                            holder.itemProgress = 100;
                        }
                        holder.itemProgressBar.setProgress(holder.itemProgress);
                    }
                }
            } else if (message.what == 14) {
                if (this.activity.downloadDialog.isShowing()) {
                    ShowProgressViewHolder holder = (ShowProgressViewHolder) message.obj;
                    if (holder != null) {
                        // The per-item row appears on the first size report, and message 15 hides
                        // it again.
                        if (holder.itemWrapper.getVisibility() == View.INVISIBLE) {
                            holder.itemWrapper.setVisibility(View.VISIBLE);
                        }
                        holder.sizeView.setText(PhotoManager
                                .formatFileSize(holder.contentLength));
                    }
                }
            } else if (message.what == 15) {
                if (this.activity.downloadDialog.isShowing()) {
                    ShowProgressViewHolder holder = (ShowProgressViewHolder) message.obj;
                    if (holder != null) {
                        holder.itemWrapper.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (message.what == 11) {
                if (this.activity.downloadDialog.isShowing()) {
                    ShowProgressViewHolder holder = (ShowProgressViewHolder) message.obj;
                    if (holder != null) {
                        // The success and failure counts, for example "7 finished  2 failed".
                        holder.statusView.setText(holder.successCount
                                + " finished  "
                                + holder.failCount + " failed");
                    }
                }
            } else if (message.what == 19) {
			// StopClickListener sends 19 when a stop is asked while the slot is running.
			activity.showToast(this.activity
					.getString(R.string.stop_hint1));
            }
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }
}
