/*
 * Holds a gallery cell's cover view, kept as the cell's tag.
 */
package com.meldavo.imgfinder;

import android.widget.ImageView;

class GalleryItemHolder {
	ImageView cover;
	final GalleryAdapter owner;

	GalleryItemHolder(GalleryAdapter owner) {
		this.owner = owner;
	}
}
