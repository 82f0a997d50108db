package com.meldavo.imgfinder;

import android.widget.ImageView;

/**
 * Stored as the row's tag so recycled rows reuse the found image view.
 */
class ThumbnailViewHolder2 {
	final ThumbnailGalleryAdapter adapter;
	ImageView image;
	
	ThumbnailViewHolder2(ThumbnailGalleryAdapter adt) {
		adapter = adt;
	}
	
}
