/*
 * Requests the next page of search results when the grid has scrolled to its last item.
 */
package com.meldavo.imgfinder;

import android.widget.AbsListView;

class FeedScrollListener implements AbsListView.OnScrollListener {
	final FeedGridAdapter adapter;

	FeedScrollListener(FeedGridAdapter feedGridAdapter) {
		this.adapter = feedGridAdapter;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// A request needs selection mode off, more pages expected, a non-empty grid, the last item
		// visible (e.g. first 12 + visible 8 == total 20) and no request in flight. loadingMore is
		// set first, so later scroll events skip, and pageNumber is incremented before startSearch
		// receives it.
		if (this.adapter.selecting || this.adapter.allLoaded
				|| firstVisibleItem + visibleItemCount != totalItemCount
				|| totalItemCount == 0 || this.adapter.loadingMore) {
		} else {
			this.adapter.loadingMore = true;
			this.adapter.activity.setLoadingMoreVisible(true);
			this.adapter.activity.startSearch(this.adapter.activity.engineIndex,
					++this.adapter.activity.pageNumber);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
