/*
 * Fills a Gallery with thumbnails. A cached bitmap is shown when there is one; otherwise a
 * placeholder is shown and a ThumbnailGalleryLoadTask is submitted to an eight-thread pool.
 * getView records the gallery's visible range, which ThumbnailLoadCallback reads on the handler's
 * thread to decide whether to refresh. Once the cache grows past its limit, bitmaps far from the
 * shown position are dropped. After shutdown no new loads start, so missing thumbnails keep the
 * placeholder.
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

public class ThumbnailGalleryAdapter extends BaseAdapter {	
    final ActivityShow activity;
	HashMap bitmapCache;
	/**
	 * Holds one Boolean per item, all false at construction. An entry becomes true when a load
	 * task is submitted and goes back to false when the callback or recycling resets it.
	 */
	ArrayList loading;
	ArrayList items;
	
	private Context context;
	private Bitmap placeholder;
	private Gallery gallery;
	private int itemLayoutId, itemCount;
	// once the cache exceeds cacheLimit, bitmaps farther than this from the shown position are dropped
	private int preloadRange = 12, cacheLimit = 24;
	int firstVisible = 0, lastVisible = 0;	
	// to load thumbnails
	private ExecutorService executor = Executors.newFixedThreadPool(8);		
	Handler handler;
		
	public ThumbnailGalleryAdapter(ActivityShow act, Context ctx, ArrayList imageFeeds, int layoutId, Gallery galleryView) {		
		activity = act;
		context = ctx;
		gallery = galleryView;
		items = imageFeeds;				
		itemLayoutId = layoutId;
		placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.noimg);
		// new Handler(Callback) binds to the constructing thread's looper, so
		// ThumbnailLoadCallback runs on that thread.
		handler = new Handler(new ThumbnailLoadCallback(this));
		
		itemCount = items.size();
		bitmapCache = new HashMap();
		loading = new ArrayList();
		for (int i=0;i<itemCount; i++)
			loading.add(false);
	}
	
	public void shutdown() {
		executor.shutdown();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		ThumbnailGalleryHolder viewHolder;
		firstVisible = gallery.getFirstVisiblePosition();
		lastVisible = gallery.getLastVisiblePosition();
		if (convertView == null) {
			viewHolder = new ThumbnailGalleryHolder(this);
			convertView = View.inflate(context, itemLayoutId, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.ivCover);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ThumbnailGalleryHolder) convertView.getTag();
		}
			
		Bitmap bitmap = (Bitmap) bitmapCache.get(position);
		if (bitmap != null) {
			viewHolder.image.setImageBitmap(bitmap);
		} else {
			viewHolder.image.setImageBitmap(placeholder);
			loadThumbnail(position);
		}
		if (bitmapCache.size() > cacheLimit)
			recycleDistantItems(position);
		return convertView;
	}

	private void recycleDistantItems(int position) {
		// Example with position 5 and 40 items: startIndex is clamped from -7 to 0, so the first
		// loop removes nothing. endIndex is 17, so the second loop clears cached entries 17
		// through 38 and resets their loading flags.
		int startIndex = position - preloadRange;
		if (startIndex < 0) startIndex = 0;
		int endIndex = position + preloadRange;
		if (endIndex > itemCount - 1) endIndex = itemCount - 1;

		Bitmap bitmap;
		for (int i=0; i<startIndex; i++) {
			if ((bitmap = (Bitmap) bitmapCache.get(i)) != null) {
				bitmapCache.remove(i);
				loading.set(i, false);
			}
		}			
		for (int i=endIndex; i<itemCount-1; i++) {
			if ((bitmap = (Bitmap) bitmapCache.get(i)) != null) {
				bitmapCache.remove(i);	
				loading.set(i, false);
			}
		}		
	}
	
	private void loadThumbnail(int position) {
		// Once the executor is shut down, no task is submitted and the loading flag keeps its old
		// value.
		if (!executor.isShutdown()) {
			loading.set(position, true);
			executor.submit(new ThumbnailGalleryLoadTask(this, position));
		}
	}
	
	public void notifyChanged(Boolean appended) {
		notifyDataSetChanged();
    }
		
	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}	
}
