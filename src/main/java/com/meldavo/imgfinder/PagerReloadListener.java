package com.meldavo.imgfinder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Behaves like PagerLoadListener. Used by reloadItem after it makes the loading view visible
 * again, and hides it on three callbacks.
 */
class PagerReloadListener implements com.b.a.b.f.a {
    final PhotoPagerAdapter adapter;
    final LinearLayout loadingView;
    
    PagerReloadListener(PhotoPagerAdapter adt, LinearLayout lnd) {
        adapter = adt;
        loadingView = lnd;
    }
    
    @Override
    public void b(String imageUri, View view) {
        loadingView.setVisibility(View.GONE);
    }
    
    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        loadingView.setVisibility(View.GONE);
    }
    
    @Override
    public void a(String imageUri, View view, com.b.a.b.a.b failReason) {
        loadingView.setVisibility(View.GONE);
    }
    
    @Override
    public void a(String imageUri, View view) {
    }
}
