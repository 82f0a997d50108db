package com.meldavo.imgfinder;

import android.widget.AbsListView;

/**
 * Pages in more results when the grid is scrolled to its end.
 */
class GridScrollListener implements AbsListView.OnScrollListener {
    final SelectableGridAdapter adapter;

    GridScrollListener(SelectableGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Paging requires: not in selection mode, not all results loaded, last item visible, a
        // non-empty grid, and loadingMore still false. loadingMore is set before startSearch
        // so repeated onScroll calls at the bottom request one page. The page number is
        // incremented before it is passed.
        if (!adapter.selectionMode) {
            if (!adapter.activity.allLoaded) {
                if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                    if (totalItemCount != 0) {
                        if (!adapter.activity.loadingMore) {
                            adapter.activity.loadingMore = true;
                            adapter.activity.setLoadingMoreVisible(true);
                            adapter.activity.startSearch(++adapter.activity.searchPage);
                        }
                    }
                }
            }
        }
    }
}
