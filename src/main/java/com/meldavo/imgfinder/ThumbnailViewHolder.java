/*
 * Holds a gallery cell's cover ImageView, stored as the cell's tag.
 */
package com.meldavo.imgfinder;

import android.widget.ImageView;

class ThumbnailViewHolder {
	ImageView cover;
	final ThumbnailAdapter owner;

	ThumbnailViewHolder(ThumbnailAdapter ownerAdapter) {
		super();
		this.owner = ownerAdapter;
	}
}
