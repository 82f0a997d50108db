/*
 * Applies search replies and download progress on its Handler's thread, switching on msg.what.
 * Result codes carry an ArrayList of TypeFeed in obj and a page number in arg1. The first
 * non-empty page becomes resultList with a new FeedGridAdapter, and later pages are appended.
 * Progress codes 10, 11, 12, 14 and 15 carry a SearchProgressViewHolder whose numbers were set
 * before sending, and copy them into its views. Code 19 shows a toast.
 */
package com.meldavo.imgfinder;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

/**
 * UI-thread handler for ActivitySearch. It handles result pages and download progress, dispatched
 * on msg.what.
 */
class SearchHandlerCallback implements Handler.Callback {

    final ActivitySearch activity;
    
    SearchHandlerCallback(ActivitySearch activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages arriving after finish are dropped, so views of a closing activity are never
        // touched.
        if (activity.isFinishing()) {
            return false;
        }
        // These codes show the count only. arg1 is the page the reply belongs to, and replies for
        // any page other than pageNumber are ignored.
        if (msg.what == 100 || msg.what == 101 || msg.what == 4 || msg.what == 5 || msg.what == 6 || msg.what == 7) {
            // results shown with their count only
            if (msg.arg1 == activity.pageNumber) {
                // The first reply of a search swaps the loading screen for the content; later
                // replies find it hidden and skip this.
                if(activity.loadingLayout.isShown()) {
                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.contentLayout.setVisibility(View.VISIBLE);
                }
                // The footer is hidden as soon as any reply for the current page arrives, whatever
                // that reply holds.
                if(activity.loadingMoreLayout.getVisibility() == View.VISIBLE) {
                	activity.setLoadingMoreVisible(false);
                }
                // obj must be null or an ArrayList; its elements are only cast to TypeFeed when
                // they are used.
                @SuppressWarnings("unchecked")
                ArrayList<TypeFeed> retFeeds = (ArrayList<TypeFeed>) msg.obj;
                if (retFeeds != null && retFeeds.size() > 0) {
                    // The first non-empty page creates the adapter over that same list object.
                    // Later pages append to it, grow the checked flags by the same count, and
                    // clear loadingMore.
                    if (activity.resultList == null) {
                        // resultList and the adapter share this list object, so later addAll calls
                        // reach the adapter once notifyDataSetChanged runs.
                        activity.resultList = retFeeds;
                        activity.searchAdapter = new FeedGridAdapter(activity, activity,
                                activity.resultList, R.layout.item_myalbum_gridview, activity.searchGrid);
                        activity.searchGrid.setAdapter(activity.searchAdapter);
                    } else {
                    	activity.resultList.addAll(retFeeds);
                    	// Grows the adapter's checked flags by the page size so there stays one
                    	// flag per item; for example, 40 items plus a page of 20 gives 60 of each.
                    	activity.searchAdapter.extendChecked(retFeeds.size());
                    	activity.searchAdapter.notifyDataSetChanged();
                    	activity.searchAdapter.loadingMore = false;
                    }
                    // Count-only codes show just the size, such as "60".
                    activity.searchCountView.setText("" + activity.resultList.size());
                } else if (activity.resultList == null) {
                	// An empty first page shows the no-result text with the keyword appended, and
                	// a count of 0.
                	activity.noResultView.setVisibility(View.VISIBLE);
                    activity.noResultView.setText(activity.getString(R.string.noresult) + " " + activity.keyword);
                    activity.searchCountView.setText("0");
                } else if (activity.searchAdapter != null) {
                	// If resultList exists but searchAdapter is null, an empty page changes
                	// nothing except loadingFlag.
                	activity.searchAdapter.allLoaded = true;
                	activity.searchAdapter.loadingMore = false;
                }
                // Cleared for every reply to the current page, empty or not.
                activity.loadingFlag = false;
            }
        } else if (msg.what == 0 || msg.what == 2 || msg.what == 3) {
            // results shown against the total count
            if (msg.arg1 == activity.pageNumber) {
                // Screen handling here matches the count-only branch; the two branches differ only
                // in the count text and in the total check below.
                if(activity.loadingLayout.isShown()) {
                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.contentLayout.setVisibility(View.VISIBLE);
                }
                if(activity.loadingMoreLayout.getVisibility() == View.VISIBLE) {
                	activity.setLoadingMoreVisible(false);
                }
                @SuppressWarnings("unchecked")
                ArrayList<TypeFeed> retFeeds = (ArrayList<TypeFeed>) msg.obj;
                if (retFeeds != null && retFeeds.size() > 0) {
                	if(activity.resultList == null) {
                		activity.resultList = retFeeds;
                		activity.searchAdapter = new FeedGridAdapter(activity, activity,
                                activity.resultList, R.layout.item_myalbum_gridview, activity.searchGrid);
                		activity.searchGrid.setAdapter(activity.searchAdapter);
                	} else {
                		activity.resultList.addAll(retFeeds);
                		activity.searchAdapter.extendChecked(retFeeds.size());
                		activity.searchAdapter.notifyDataSetChanged();
                		activity.searchAdapter.loadingMore = false;
                	}
                	// set response count
                	activity.searchCountView.setText(activity.resultList.size() + "/" + activity.imageSearcher.total);
                } else if (activity.resultList == null) {
                	// An empty first page shows no-result and "0/0". Unlike the count-only branch,
                	// an empty later page does not set allLoaded here and depends on the total
                	// check below.
                	activity.noResultView.setVisibility(View.VISIBLE);
                    activity.noResultView.setText(activity.getString(R.string.noresult) + " " + activity.keyword);
                    activity.searchCountView.setText("0/0");
                }
                // allLoaded is set once the list reaches total: total "120" with 120 items sets
                // it, and with 100 items it does not. A null total also throws
                // NumberFormatException and is caught.
                try {
                	// Once the list reaches the number in imageSearcher.total, the adapter flags are
                	// set as for an empty page. A non-numeric value is logged and skipped.
                	if(activity.resultList != null && activity.resultList.size() >= Integer.parseInt(activity.imageSearcher.total, 10) && activity.searchAdapter != null) {
                		activity.searchAdapter.allLoaded = true;
                		activity.searchAdapter.loadingMore = false;
                	}
                } catch (NumberFormatException e) {
					e.printStackTrace();
				}
                // loadingFlag is cleared even when parsing total failed.
                activity.loadingFlag = false;
            }
        } else if (msg.what == 10) {
        	// 更新下载文件全局进度 -> 正在处理文件名称 / 总进度条
            if (activity.downloadDialog.isShowing()) {
                // Progress messages apply only while the dialog is showing. obj is the holder
                // whose fields the worker has just written.
                SearchProgressViewHolder holder = (SearchProgressViewHolder) msg.obj;
                // The holder is read as the sender left it, so countText shows currentIndex
                // against downloadHolder.total, for example "3 / 12".
                if (holder != null) {
                    holder.countText.setText(holder.currentIndex + " / " + activity.downloadHolder.total);
                    holder.nameText.setText(holder.currentFeed.title);
                    // batchPercent is passed on as is; the bar's own max decides how it is scaled.
                    holder.progressBar.setProgress(holder.batchPercent);
                    // currentIndex is 1-based and gallery positions are 0-based.
                    holder.thumbGallery.setSelection((holder.currentIndex) - 1);
                }
            }
        } else if (msg.what == 12) {
        	// 设置当前文件下载进度值 -> 当前文件下载进度
            if (activity.downloadDialog.isShowing()) {
                SearchProgressViewHolder holder = (SearchProgressViewHolder) msg.obj;
                if (holder != null) {
                	// Clamped in place on the shared holder, so readers after this also see at
                	// most 100.
                	if(holder.currentProgress > 100) holder.currentProgress = 100;
                    // Only an upper bound is applied; a negative value goes to the bar unchanged.
                    holder.itemProgressBar.setProgress(holder.currentProgress);
                }
            }
        } else if (msg.what == 14) {
        	// 显示单文件实际下载数据量
            if (activity.downloadDialog.isShowing()) {
                SearchProgressViewHolder holder = (SearchProgressViewHolder) msg.obj;
                if (holder != null) {
                	// The size row appears on the first size update, and message 15 hides it
                	// again.
                	if(holder.progressWrapper.getVisibility() == View.INVISIBLE) {
                		holder.progressWrapper.setVisibility(View.VISIBLE);
                    }
                	holder.sizeText.setText(PhotoManager.formatFileSize(holder.currentSize));
                }
            }
        } else if (msg.what == 15) {
            if (activity.downloadDialog.isShowing()) {
                SearchProgressViewHolder holder = (SearchProgressViewHolder) msg.obj;
                if (holder != null) {
                	// Hidden with INVISIBLE, the state that message 14 checks for, so the row
                	// keeps its space in the layout.
                	holder.progressWrapper.setVisibility(View.INVISIBLE);
                }
            }
        } else if (msg.what == 11) {
            if (activity.downloadDialog.isShowing()) {
                SearchProgressViewHolder holder = (SearchProgressViewHolder) msg.obj;
                if (holder != null) {
                    // Shows both tallies, for example 5 finished and 1 failed; the literal puts
                    // extra spaces between them.
                    holder.statusText.setText(holder.finished + " finished" + " " + " " + holder.failed + " failed");
                }
            }
        } else if (msg.what == 19) {
            // Message 19 carries no obj and only shows a toast.
            activity.showToast(activity.getString(R.string.stop_hint1));
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

}
