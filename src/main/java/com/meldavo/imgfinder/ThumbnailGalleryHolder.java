/*
 * Holds one thumbnail row's ImageView together with the adapter that created it.
 */
package com.meldavo.imgfinder;

import android.widget.ImageView;

/**
 * Stored as the row's tag so recycled rows reuse the found image view.
 */
class ThumbnailGalleryHolder {
	final ThumbnailGalleryAdapter adapter;
	ImageView image;
	
	ThumbnailGalleryHolder(ThumbnailGalleryAdapter adt) {
		adapter = adt;
	}
	
}
