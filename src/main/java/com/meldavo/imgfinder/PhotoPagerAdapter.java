/*
 * Supplies a ViewPager with one image per page, taken from the activity's remote feeds or from
 * local photo paths depending on activity.isRemote. instantiateItem inflates a page, records it in
 * views by position and starts loading its image. destroyItem drops that record unless the page is
 * the activity's current feedPosition, and reloadItem uses the record to load an image into the
 * same page again.
 */
package com.meldavo.imgfinder;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvinex.Imgz;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

class PhotoPagerAdapter extends PagerAdapter {
    final ActivityShow activity;
	private Context context;
	private ArrayList feeds;
	private ArrayList localImages;
	/**
	 * Keys are page positions and values are the inflated RelativeLayout pages. reloadItem finds
	 * nothing for a position whose page has been destroyed.
	 */
	public HashMap views;
	
	public PhotoPagerAdapter(ActivityShow act, Context ctx, ArrayList feedList, ArrayList photoList) {
		activity = act;
		context = ctx;
		views = new HashMap();
		feeds = feedList;
		localImages = photoList;		
	}
	
	@Override
	public void destroyItem(View pager, int position, Object view) {
		if (position != activity.feedPosition && views.containsKey(position)) {		// keep the current page's view
			views.remove(position);
		}
		((ViewPager)pager).removeView((RelativeLayout)view);  
	}
	
	@Override
	public void finishUpdate(View pager) {
	}
	
	@Override
	public int getCount() {
		// isRemote is read on every call, so the count follows whichever list the activity is
		// using at that moment.
		return activity.isRemote ? feeds.size() : localImages.size();
	}
	
	@Override
	public  Object instantiateItem(View pager, int position) {
		RelativeLayout pageView = (RelativeLayout) View.inflate(context, R.layout.item_touch, null);
        Imgz imageView = (Imgz) pageView.findViewById(R.id.iv);
    	final LinearLayout loadingView = (LinearLayout) pageView.findViewById(R.id.lnLoading);
    	// The latest view for a position replaces any earlier one, so reloadItem finds the page the
    	// pager shows.
    	views.put(position, pageView);
    	
		if (activity.isRemote) {  
        	activity.imageLoader.displayImage(((TypeFeed) feeds.get(position)).imageUrl, 
        			imageView, activity.imageOptions, new PagerLoadListener(this, loadingView));		
		} else {
            String imageUri = null;
    		String path = ((PhotoInfo) localImages.get(position)).path;
    		// A null or empty path leaves imageUri null, so no load starts and the loading view
    		// stays visible.
    		if (path != null && path.length() > 0) {
	            Uri uri = Uri.fromFile(new File(path));
	            imageUri = Uri.decode(uri.toString()); 
    		}
    		if (imageUri != null && imageUri.length() > 0) {
    			activity.imageLoader.displayImage(imageUri, imageView, activity.imageOptions, null);
                // Local loads pass no listener, so the indicator is hidden at once instead of when
                // the image arrives.
                loadingView.setVisibility(View.GONE);
    		}
		}
		((ViewPager) pager).addView(pageView, 0);
		return pageView;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {		
	}
	
	@Override
	public Parcelable saveState() {
		return null;
	}
	
	@Override
	public void startUpdate(View pager) {
	}
	
	public void reloadItem(int position) {
		RelativeLayout pageView = (RelativeLayout) views.get(position);
		if (pageView != null) { 
	        Imgz imageView = (Imgz) pageView.findViewById(R.id.iv);
	    	final LinearLayout loadingView = (LinearLayout) pageView.findViewById(R.id.lnLoading);
	    	if (imageView != null && loadingView != null) {
	        	// The indicator is shown before the load starts, and PagerReloadListener hides it
	        	// again when the load ends.
	        	loadingView.setVisibility(View.VISIBLE);
		    	activity.imageLoader.displayImage(((TypeFeed) feeds.get(position)).imageUrl, imageView, activity.imageOptions, 
		    			new PagerReloadListener(this, loadingView));			
	    	}
		}
	}	
}
