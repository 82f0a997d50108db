package com.meldavo.imgfinder;

import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shared state of the download dialog. The flag arrays have 10 slots, so slot indices run 0–9.
 * selectedPosition is -1 until a slot is chosen and must be set before listeners index with it.
 */
class ProgressViewHolder {
	TextView statusView;
	TextView sizeView;
	TextView nameView;
	TextView countView;
	LinearLayout footer;
	ProgressBar progressBar;
	ProgressBar loadingBar;
	Button cancelButton;
	Button confirmButton;
	Gallery gallery;
	GalleryAdapter adapter;
	TypeFeed feed;
	final ActivitySByImg activity;
	int processed;
	int succeeded;
	int errors;
	int index;
	int total;
	int finished;
	int failed;
	int done; // percent of the batch handled so far
	int selectedPosition;

	boolean[] checkedFlags;
	boolean[] doneFlags;  // 标记选中图片是否处理完毕
	
	public ProgressViewHolder(ActivitySByImg activity) {
		this.activity = activity;
		this.processed = 0;
		this.succeeded = 0;
		this.errors = 0;
		this.selectedPosition = -1;
		
		this.checkedFlags = new boolean[10];
		this.doneFlags = new boolean[10];
		this.reset();
	}
	
	/**
	 * Clears both flag arrays and the selection, so a new holder starts empty.
	 */
	private void reset() {
		this.selectedPosition = -1;
		for(int idx = 0; idx < 10; idx++) {
			this.checkedFlags[idx] = false;
			this.doneFlags[idx] = false;
		}	
	}
}
