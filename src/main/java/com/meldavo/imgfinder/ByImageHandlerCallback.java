/*
 * Applies messages posted by search and download workers to the activity's fields and views on the
 * handler's thread. Search replies carry a page number in arg1 and an ArrayList of TypeFeed, or
 * null, in obj; a reply whose arg1 differs from activity.searchPage is ignored entirely. The first
 * non-empty page becomes resultList and backs a new SelectableGridAdapter, and later pages are
 * appended while the adapter's checked list grows to match. The three families of search codes
 * differ only in how the count is shown and when allLoaded is set. Download codes carry a
 * ProgressViewHolder and change views only while downloadDialog is showing.
 */
package com.meldavo.imgfinder;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

/**
 * Runs on the handler's thread and routes worker results by msg.what: search pages, download
 * progress and a stop hint.
 */
class ByImageHandlerCallback implements Handler.Callback {
    /**
     * Every branch reads and writes this activity's fields and views directly, so the callback
     * must run on the thread that owns those views.
     */
    final ActivitySByImg activity;

	ByImageHandlerCallback(final ActivitySByImg activity) {
		this.activity = activity;
	}
	
	/**
	 * Every path returns false, so the Handler then also passes the message on to its own
	 * handleMessage.
	 */
	@Override
    public boolean handleMessage(final Message msg) {
        // Messages that arrive after the activity has started finishing are dropped, so no views
        // of a closing screen are touched.
        if (!activity.isFinishing()) {
            // what 1 adds a page and shows a "loaded/total" count, with no end-of-results check.
            if (msg.what == 1) {
                // 加载某个搜索引擎的图片链接到列表完毕
                if (msg.arg1 == activity.searchPage) {
                    // 显示FeedListView
                    if (activity.loadingLayout.isShown()) {
                        // Only the first reply swaps the loading screen for the content; later
                        // pages skip this because loadingLayout is already hidden.
                        activity.loadingLayout.setVisibility(View.GONE);
                        activity.contentLayout.setVisibility(View.VISIBLE);
                    }

                    // The cast expects the sender to put an ArrayList of TypeFeed, or null, in obj
                    // for this code; any other type would throw ClassCastException here.
                    @SuppressWarnings("unchecked")
					ArrayList<TypeFeed> feeds = (ArrayList<TypeFeed>) msg.obj;
                    // A null list and an empty list are treated the same, as a page with no
                    // images.
                    if ((feeds != null) && (feeds.size() > 0)) {
                        // With no earlier results, the received list becomes resultList and the
                        // adapter's backing list, so later addAll calls show up in the grid.
                        if (activity.resultList == null) {
                            // (first search)
                            activity.resultList = feeds;
                            activity.gridAdapter = new SelectableGridAdapter(
                                    activity, activity, activity.resultList,
                                    R.layout.item_myalbum_gridview,
                                    activity.gridView);
                            activity.gridView
                                    .setAdapter(activity.gridAdapter);
                        } else {
                            // (search more)
                            activity.resultList.addAll(feeds);
                            // Extends the adapter's per-item checked state by the number of new
                            // feeds, keeping it as long as resultList before the grid redraws.
                            activity.gridAdapter.growChecked(feeds.size());
                            activity.gridAdapter.notifyDataSetChanged();
                        }
                        // update searchCountView
                        activity.searchCountView.setText(activity.resultList
                                .size() + "/" + activity.imageSearcher.total);
                    } else {
                        // 无图片
                        if (activity.resultList == null) {
                            // The "no result" text shows only when nothing was ever loaded; an
                            // empty later page leaves the list and count as they are.
                            activity.noResultView.setVisibility(View.VISIBLE);
                            // The noresult text is followed by the query with no separator here;
                            // the other two search branches insert a space.
                            activity.noResultView.setText(activity
                                    .getString(R.string.noresult)
                                    + activity.searchQuery);
                            if (activity.gridAdapter != null
                                    && activity.gridAdapter.items != null) {
                                // Clears any items the adapter still holds from an earlier search
                                // so the grid shows empty.
                                activity.gridAdapter.items.clear();
                                activity.gridAdapter.notifyDataSetChanged();
                            }
                            // The count shows 0/0 because nothing was ever loaded for this search.
                            activity.searchCountView.setText("0/0");
                        }
                    }
                }
            }
            else if (msg.what == 0
                    || msg.what == 2
                    || msg.what == 3
                    || msg.what == 4) {
                // 加载某个搜索引擎的图片链接到列表完毕
                if (msg.arg1 == activity.searchPage) {
                    // 显示FeedListView
                    if (activity.loadingLayout.isShown()) {
                        activity.loadingLayout.setVisibility(View.GONE);
                        activity.contentLayout.setVisibility(View.VISIBLE);
                    }
                    if (activity.loadingMoreLayout.getVisibility() == View.VISIBLE) {
                        // Hides the footer spinner that was shown while the next page was being
                        // requested.
                        activity.setLoadingMoreVisible(false);
                    }
                    // Reset on every page reply for the current search.
                    activity.loadingMore = false;

                    @SuppressWarnings("unchecked")
					ArrayList<TypeFeed> feeds = (ArrayList<TypeFeed>) msg.obj;
                    // Stays 0 when a later page is empty, so the end check below then passes only
                    // if total parses to 0 or less.
                    int newLen = 0;
                    if ((feeds != null) && (feeds.size() > 0)) {
                        // This is the same first-search versus append split as for what 1; only
                        // the count text and the end-of-results check below differ.
                        if (activity.resultList == null) {
                            // (first search)
                            activity.resultList = feeds;
                            activity.gridAdapter = new SelectableGridAdapter(
                                    activity, activity, activity.resultList,
                                    R.layout.item_myalbum_gridview,
                                    activity.gridView);
                            activity.gridView
                                    .setAdapter(activity.gridAdapter);
                        } else {
                            // (search more)
                            activity.resultList.addAll(feeds);
                            activity.gridAdapter.growChecked(feeds.size());
                            activity.gridAdapter.notifyDataSetChanged();
                        }
                        // newLen is the total loaded over all pages, not this page's size. For
                        // example, 20 earlier plus 20 now gives 40.
                        newLen = activity.resultList.size();
                        // update searchCountView
                        activity.searchCountView.setText(newLen + "/"
                                + activity.imageSearcher.total);
                    } else {
                        // 无图片
                        if (activity.resultList == null) {
                            activity.noResultView.setVisibility(View.VISIBLE);
                            activity.noResultView.setText(activity
                                    .getString(R.string.noresult)
                                    + " "
                                    + activity.searchQuery);
                            if (activity.gridAdapter != null
                                    && activity.gridAdapter.items != null) {
                                activity.gridAdapter.items.clear();
                                activity.gridAdapter.notifyDataSetChanged();
                            }
                            activity.searchCountView.setText("0/0");
                            // Setting newLen again keeps the end check below comparing 0 against
                            // the total when the very first page is empty.
                            newLen = 0;
                        }
                    }
                    // all results loaded
                    try {
                        // Sets allLoaded once the loaded count reaches the reported total, e.g. 40
                        // loaded with total "40". A total that is not a number is logged
                        // and the flag is left unchanged.
                        if (activity.resultList != null) {
                            // This callback only ever sets allLoaded to true and never clears it.
                            if (newLen >= Integer
                                    .parseInt(activity.imageSearcher.total, 10)) {
                                activity.allLoaded = true;
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
            }
            else if (msg.what == 100
                    || msg.what == 101
                    || msg.what == 5
                    || msg.what == 6
                    || msg.what == 7) {
                // 加载某个搜索引擎的图片链接到列表完毕
                if (msg.arg1 == activity.searchPage) {
                    // 显示FeedListView
                    if (activity.loadingLayout.isShown()) {
                        activity.loadingLayout.setVisibility(View.GONE);
                        activity.contentLayout.setVisibility(View.VISIBLE);
                    }
                    if (activity.loadingMoreLayout.getVisibility() == View.VISIBLE) {
                        activity.setLoadingMoreVisible(false);
                    }
                    activity.loadingMore = false;

                    
                    @SuppressWarnings("unchecked")
					ArrayList<TypeFeed> feeds = (ArrayList<TypeFeed>) msg.obj;
                    // These codes never read imageSearcher.total. The end of results is inferred
                    // from an empty page in the else branch below.
                    if ((feeds != null) && (feeds.size() > 0)) {
                        if (activity.resultList == null) {
                            // (first search)
                            activity.resultList = feeds;
                            activity.gridAdapter = new SelectableGridAdapter(
                                    activity, activity, activity.resultList,
                                    R.layout.item_myalbum_gridview,
                                    activity.gridView);
                            activity.gridView
                                    .setAdapter(activity.gridAdapter);
                        } else {
                            // (search more)
                            activity.resultList.addAll(feeds);
                            activity.gridAdapter.growChecked(feeds.size());
                            activity.gridAdapter.notifyDataSetChanged();
                        }
                        // update searchCountView
                        int newLen = activity.resultList.size();
                        // Shows the count alone, e.g. "57", with no "/total".
                        activity.searchCountView.setText("" + newLen);
                    } else {
                        // 无图片
                        if (activity.resultList == null) {
                            activity.noResultView.setVisibility(View.VISIBLE);
                            activity.noResultView.setText(activity
                                    .getString(R.string.noresult)
                                    + " "
                                    + activity.searchQuery);
                            if (activity.gridAdapter != null
                                    && activity.gridAdapter.items != null) {
                                activity.gridAdapter.items.clear();
                                activity.gridAdapter.notifyDataSetChanged();
                            }
                            // A bare 0 matches this family's count format, which has no total
                            // part.
                            activity.searchCountView.setText("0");
                        } else {
                            // An empty page after results were already loaded sets allLoaded.
                            activity.allLoaded = true;
                        }
                    }
                }
            }
            else if(msg.what == 10) {
                // one image processed
				if (activity.downloadDialog.isShowing()) {
                    // The holder in obj carries the values to show. This branch reads them and
                    // writes only to the holder's views.
                    ProgressViewHolder holder = (ProgressViewHolder) msg.obj;
                    // A message sent without a holder is ignored.
                    if (holder == null) {
                        // Returning false early gives the same result as the end of the method and
                        // only skips the view updates.
                        return false;
                    }
                    if (msg.arg1 == 1) {
                    }
                    // The count reads, for example, "3 / 8", and takes its total from
                    // activity.downloadHolder rather than from the holder in the message.
                    holder.countView.setText(holder.currentIndex + " / " + activity.downloadHolder.total);
                    holder.nameView.setText(holder.feed.title);
                    // batchPercent drives the overall bar; the per-image bar, itemProgressBar, is
                    // set by what 12.
                    holder.progressBar.setProgress(holder.batchPercent);
                    // currentIndex is the 1-based number of the current image, so currentIndex - 1
                    // selects that image in the gallery.
                    holder.gallery.setSelection(holder.currentIndex - 1);
                }
            } else if (msg.what == 12) {
                // download loading progress
				if (activity.downloadDialog.isShowing()) {
                    ProgressViewHolder holder = (ProgressViewHolder) msg.obj;
                    if (holder == null) {
                        return false;
                    }
                    // currentProgress is a percentage, capped at 100 before it is given to
                    // the progress bar.
                    if ((holder.currentProgress) > 100) {
                        holder.currentProgress = 100;
                    }
                    // Only the per-image bar changes here; the overall bar and texts keep what
                    // what 10 last set.
                    holder.itemProgressBar.setProgress(holder.currentProgress);
                }
            }
            else if (msg.what == 14) {
                // show the formatted size
				if (activity.downloadDialog.isShowing()) {
                    ProgressViewHolder holder = (ProgressViewHolder) msg.obj;
                    if (holder == null) {
                        return false;
                    }
                    // The size footer is made visible the first time a size is reported, then only
                    // its text changes.
                    if (holder.footer.getVisibility() == View.INVISIBLE) {
                        holder.footer.setVisibility(View.VISIBLE);
                    }
                    // formatFileSize turns currentSize into readable size text for the footer.
                    holder.sizeView.setText(PhotoManager.formatFileSize(holder.currentSize));
                }
            }
            else if (msg.what == 15) {
				if (activity.downloadDialog.isShowing()) {
                    ProgressViewHolder holder = (ProgressViewHolder) msg.obj;
                    if (holder == null) {
                        return false;
                    }
                    // what 15 hides the size footer again, so the next what 14 makes it visible
                    // once more.
                    holder.footer.setVisibility(View.INVISIBLE);
                }
            } else if (msg.what == 11) {
                // download finished
				if (activity.downloadDialog.isShowing()) {
                    ProgressViewHolder holder = (ProgressViewHolder) msg.obj;
                    if (holder == null) {
                        return false;
                    }
                    // Final summary, e.g. "8 finished  2 failed".
                    holder.statusView.setText(holder.succeeded + " finished  "
                            + holder.errors + " failed");
                }
            } else if (msg.what == 19) {
                // what 19 needs no holder or dialog check. ByImageStopClickListener posts it when
                // the stop button is pressed while a download is running.
                final String info = activity.getString(R.string.stop_hint1);
                activity.showToast(info);
            }
        }

        return false;
    }
}
