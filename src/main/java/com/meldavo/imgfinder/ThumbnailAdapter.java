/*
 * Feeds a gallery of thumbnails, loading each bitmap on an eight-thread pool and caching it by
 * position in bitmapCache. getView shows a cached bitmap, or shows the noimg placeholder and
 * queues a ThumbnailLoadTask. That task stores the bitmap and sends a message through handler,
 * whose ThumbnailHandlerCallback receives it. When more than 24 bitmaps are cached, trimCache
 * drops those far from the position being drawn, and shutdownLoader stops all further loads.
 */
package com.meldavo.imgfinder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThumbnailAdapter extends BaseAdapter {
	final ActivitySearch activity;

	/**
	 * Distance from the drawn position that trimCache uses for its bounds.
	 */
	private int preloadRadius;
	/**
	 * trimCache runs only when the cache holds more than this many bitmaps.
	 */
	private int cacheLimit;
	int firstVisible;
	int lastVisible;
	/**
	 * Item count taken at construction; trimCache bounds use it, not items.size().
	 */
	private int count;
	private ExecutorService executor;
	Handler handler;
	HashMap bitmapCache;
	private Context context;
	private Gallery gallery;
	ArrayList items;
	private int itemLayoutRes;
	private Bitmap placeholder;
	/**
	 * One Boolean per initial position, set when a load is queued and cleared when a load fails or
	 * its bitmap is trimmed.
	 */
	ArrayList loadingFlags;

	public ThumbnailAdapter(ActivitySearch search, Context context,
			ArrayList objects, int itemLayoutRes, Gallery gallery) {
		super();
		this.preloadRadius = 12;
		this.cacheLimit = 24;
		this.firstVisible = 0;
		this.lastVisible = 0;
		this.executor = Executors.newFixedThreadPool(8);
		this.handler = new Handler(new ThumbnailHandlerCallback(this));
		this.activity = search;
		this.context = context;
		this.gallery = gallery;
		this.items = objects;
		this.itemLayoutRes = itemLayoutRes;
		this.placeholder = BitmapFactory.decodeResource(
				this.context.getResources(), R.drawable.noimg);
		this.count = this.items.size();
		this.bitmapCache = new HashMap();
		this.loadingFlags = new ArrayList();
		for (int i = 0; i < this.count; i++) {
			this.loadingFlags.add(false);
		}
	}

	public void shutdownLoader() {
		this.executor.shutdown();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// Records the gallery's visible range on every bind.
		this.firstVisible = this.gallery.getFirstVisiblePosition();
		this.lastVisible = this.gallery.getLastVisiblePosition();
		ThumbnailViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ThumbnailViewHolder(this);
			convertView = View.inflate(this.context, this.itemLayoutRes, null);
			viewHolder.cover = (ImageView) convertView
					.findViewById(R.id.ivCover);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ThumbnailViewHolder) convertView.getTag();
		}
		// The cache is keyed by the boxed position.
		Bitmap bitmap = (Bitmap) this.bitmapCache.get(position);
		if (bitmap != null) {
			viewHolder.cover.setImageBitmap(bitmap);
		} else {
			viewHolder.cover.setImageBitmap(this.placeholder);
			// A miss queues a load each time the position is bound without a cached bitmap.
			loadThumbnail(position);
		}
		// Trimming centres on the position just bound; binding 40 with radius 12 gives bounds 28
		// and 52.
		if (this.bitmapCache.size() > this.cacheLimit) {
			trimCache(position);
		}
		return convertView;
	}

	/**
	 * Drops cached bitmaps below currentIndex - preloadRadius and from currentIndex +
	 * preloadRadius up to count - 2, with bounds clamped to 0 and count - 1. It also clears their
	 * loading flags so they can load again. With currentIndex 5 the lower bound clamps to 0, so
	 * nothing below is removed.
	 */
	private void trimCache(int currentIndex) {
		int lowerBound = currentIndex - this.preloadRadius;
		if (lowerBound < 0) {
			lowerBound = 0;
		}
		int upperBound = currentIndex + this.preloadRadius;
		if (upperBound > this.count - 1) {
			upperBound = this.count - 1;
		}
		for (int i = 0; i < lowerBound; i++) {
			Bitmap bitmap = (Bitmap) this.bitmapCache.get(i);
			if (bitmap != null) {
				this.bitmapCache.remove(i);
				this.loadingFlags.set(i, false);
			}
		}
		for (int i = upperBound; i < this.count - 1; i++) {
			Bitmap bitmap = (Bitmap) this.bitmapCache.get(i);
			if (bitmap != null) {
				this.bitmapCache.remove(i);
				this.loadingFlags.set(i, false);
			}
		}
	}

	/**
	 * Once shutdownLoader has run, a miss shows the placeholder and queues nothing; otherwise the
	 * position is marked loading before submission.
	 */
	private void loadThumbnail(int position) {
		if (!this.executor.isShutdown()) {
			this.loadingFlags.set(position, true);
			this.executor.submit(new ThumbnailLoadTask(this, position));
		}
	}

	/**
	 * The argument is not read; any call redraws the gallery.
	 */
	public void onThumbnailsChanged(Boolean isChanged) {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return Integer.valueOf(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
