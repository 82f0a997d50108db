/*
 * Feeds a Gallery with thumbnails that are downloaded on a pool of eight worker threads and kept
 * in a bitmap cache keyed by position. getView shows the cached bitmap, or shows the placeholder
 * and queues a ThumbnailLoader, which stores the result and messages the handler. When the cache
 * grows past its limit, bitmaps far from the position being drawn are dropped. After stopLoading
 * no further loads are queued.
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

public class GalleryAdapter extends BaseAdapter {

    final ActivitySByImg activity;

    private ExecutorService executor;
    Handler handler;
    /**
     * Keys are Integer positions and values are Bitmaps. ThumbnailLoader fills it from the worker
     * threads.
     */
    HashMap bitmapCache;
    /**
     * Holds one Boolean for each item present at construction, set true when a load for that
     * position is queued.
     */
    ArrayList loading;
    int firstVisible;
    int lastVisible;
    ArrayList items;

    private Context context;
    private Bitmap placeholder;
    private int itemLayout;
    private int itemCount;
    private int windowRadius;
    private int cacheLimit;
    private Gallery gallery;

    public GalleryAdapter(ActivitySByImg activity, Context context, ArrayList items, int itemLayout, Gallery gallery) {
        super();
    	// A cache of more than 24 bitmaps triggers eviction of those roughly more than 12
    	// positions away from the one being drawn.
    	this.windowRadius = 12;
    	this.cacheLimit = 24;
    	this.firstVisible = 0;
    	this.lastVisible = 0;
    	this.executor = Executors.newFixedThreadPool(8);
    	this.handler = new Handler(new GalleryHandlerCallback(this));
    	
        this.activity = activity;
        this.context = context;
        this.gallery = gallery;
        this.items = items;
        this.itemLayout = itemLayout;
        placeholder = BitmapFactory.decodeResource(this.context.getResources(),
                R.drawable.noimg);
        this.itemCount = this.items.size();
        bitmapCache = new HashMap();
        loading = new ArrayList();
        for (int i = 0; i < itemCount; i++) {
            loading.add(false);
        }
    }
    
    /**
     * shutdown lets loads that are already queued finish, but the executor accepts no new ones.
     */
    public void stopLoading() {
    	executor.shutdown();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
        // These are refreshed on every getView call, so they track the gallery's visible range as
        // of the latest draw.
        firstVisible = gallery.getFirstVisiblePosition();
        lastVisible = gallery.getLastVisiblePosition();
        
        GalleryItemHolder holder;
        if (convertView == null) {
            holder = new GalleryItemHolder(this);
            convertView = View.inflate(context, itemLayout, null);
            holder.cover = (ImageView) convertView
                    .findViewById(R.id.ivCover);
            convertView.setTag(holder);
        } else {
            holder = (GalleryItemHolder) convertView.getTag();
        }
        
        Bitmap cachedImage = (Bitmap)bitmapCache.get(position);
        if (cachedImage != null) {
        	holder.cover.setImageBitmap(cachedImage);
        } else {
        	holder.cover.setImageBitmap(placeholder);
        	// requestBitmap does not check loading, so a redrawn position can be queued again
        	// before its first load ends. ThumbnailLoader caches only the first bitmap to arrive.
        	requestBitmap(position);
        }
        
        if (bitmapCache.size() > cacheLimit) {
        	evictFarBitmaps(position);
        }
        
        return convertView;
    }
    
    /**
     * Example with 100 items and cur 30: lowerBound is 18 and upperBound is 42, so cached
     * positions 0–17 and 42–98 are removed. Near the start, cur 5 gives lowerBound 0, and the
     * first loop removes nothing.
     */
    private void evictFarBitmaps(int cur) {
    	int begin = cur - windowRadius;
    	int lowerBound = begin < 0 ? 0 : begin; // 到首位的距离不够参数的二分之一 (1)
    	int end = cur + windowRadius;
    	int upperBound = end > itemCount - 1 ? itemCount - 1 : end; // 到尾位的距离不够参数的二分之一 (2)
    	// 清除第一部分
    	for (int i = 0; i < lowerBound; i++) {
    		Bitmap image = (Bitmap)bitmapCache.get(i);
    		if (image != null) {
    			bitmapCache.remove(i);
    			loading.set(i, false); // 防止没有加载
    		}
    	}
    	// 清除第二部分
    	for (int i = upperBound; i < itemCount - 1; i++) {
    		Bitmap image = (Bitmap)bitmapCache.get(i);
    		if (image != null) {
    			bitmapCache.remove(i);
    			loading.set(i, false); // 防止没有加载
    		}
    	}
    }
    
    private void requestBitmap(int position) {
        // After shutdown, submit would throw RejectedExecutionException, so requests stop quietly
        // once stopLoading has run.
        if (executor.isShutdown()) return;
    	loading.set(position, true);
    	Runnable request = new ThumbnailLoader(this, position);
    	executor.submit(request);
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the feed item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public void refreshView(Boolean scrolling) {
    	notifyDataSetChanged();
    }
 
    
}
