package com.meldavo.imgfinder;

import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shared state of the download dialog. The flag arrays have 10 slots, so slot indices run 0–9.
 * currentSlot is -1 until a slot is chosen and must be set before listeners index with it.
 */
class ProgressViewHolder {
	TextView countView;
	TextView sizeView;
	TextView statusView;
	TextView nameView;
	LinearLayout footer;
	ProgressBar progressBar;
	ProgressBar itemProgressBar;
	Button closeButton;
	Button stopButton;
	Gallery gallery;
	GalleryAdapter adapter;
	TypeFeed feed;
	final ActivitySByImg activity;
	int total;
	int succeeded;
	int errors;
	int currentSize;
	int currentIndex;
	int finished;
	int currentProgress;
	int batchPercent; // percent of the batch handled so far
	int currentSlot;

	boolean[] downloading;
	boolean[] stopped;  // 标记选中图片是否处理完毕
	
	public ProgressViewHolder(ActivitySByImg activity) {
		this.activity = activity;
		this.total = 0;
		this.succeeded = 0;
		this.errors = 0;
		this.currentSlot = -1;
		
		this.downloading = new boolean[10];
		this.stopped = new boolean[10];
		this.reset();
	}
	
	/**
	 * Clears both flag arrays and the selection, so a new holder starts empty.
	 */
	private void reset() {
		this.currentSlot = -1;
		for(int idx = 0; idx < 10; idx++) {
			this.downloading[idx] = false;
			this.stopped[idx] = false;
		}	
	}
}
