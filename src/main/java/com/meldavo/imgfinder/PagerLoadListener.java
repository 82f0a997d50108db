package com.meldavo.imgfinder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Hides the page's loading view on three of the four callbacks. The two-argument a leaves it
 * unchanged.
 */
class PagerLoadListener implements com.b.a.b.f.a {
    final PhotoPagerAdapter adapter;
    final LinearLayout loadingView;
    
    PagerLoadListener(PhotoPagerAdapter adt, LinearLayout lnd) {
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
