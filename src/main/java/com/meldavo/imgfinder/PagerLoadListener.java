/*
 * Hides a pager page's loading indicator once the image loader is done with that page's image,
 * whether the load finished, failed or was cancelled. PhotoPagerAdapter.instantiateItem creates
 * one for each remote page and passes in that page's own loading view.
 */
package com.meldavo.imgfinder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Hides the page's loading view on three of the four callbacks. onLoadingStarted leaves it
 * unchanged.
 */
class PagerLoadListener implements ImageLoadingListener {
    final PhotoPagerAdapter adapter;
    /**
     * The loading view of the one page this listener was made for, so a callback only ever changes
     * that page.
     */
    final LinearLayout loadingView;
    
    PagerLoadListener(PhotoPagerAdapter adt, LinearLayout loading) {
        adapter = adt;
        loadingView = loading;
    }
    
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        loadingView.setVisibility(View.GONE);
    }
    
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        loadingView.setVisibility(View.GONE);
    }
    
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        loadingView.setVisibility(View.GONE);
    }
    
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }
}
