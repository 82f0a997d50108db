/*
 * Dispatches a tap in the viewer's more menu to an ActivityShow action. isRemote picks one of two
 * position tables, one for search results held in feedList and one for local photos held in
 * photoList, and both use feedPosition as the current index. Entries that act on the current item
 * first check that list and index, while the app-level entries need no item and always run.
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Handles taps in the "more" menu. Positions map to different actions for remote and local images,
 * so each switch must follow the order of its menu's entries.
 */
class ShowMoreMenuListener implements AdapterView.OnItemClickListener {
    final ActivityShow activity;
	
	ShowMoreMenuListener(ActivityShow act) {
		activity = act;		
	}
	
	@Override
    public void onItemClick(AdapterView<?> av, View view, int position, long id) {
		// Every branch, including the guarded early breaks, ends by dismissing the dialog.
		if (activity.isRemote) {
			switch (position) {	// more menu for remote images
			case 0:     // reload
				// With no pager there is nothing to reload, so the tap only closes the menu.
				if (activity.viewPager == null)
					break;
				// Reload only when the adapter holds the current position. A running slideshow is
				// toggled off first.
				if (activity.pagerAdapter != null && activity.pagerAdapter.getCount() > activity.feedPosition) {
					// stop slideshow
					if (activity.slideshowTimer != null)
						activity.toggleSlideshow(true);
					// The adapter reloads only the page at feedPosition, not the whole list.
					activity.pagerAdapter.reloadItem(activity.feedPosition);
				}
				break;
			case 1:		// share
				// Actions that read a feed stop when the list is missing or the position is past
				// its end.
				if (activity.feedList == null || activity.feedPosition >= activity.feedList.size())
					break;
		        // The remote branch passes the image URL with true, while the local branch passes
		        // a file path with false.
		        activity.shareContent(activity.feedList.get(activity.feedPosition).imageUrl, true);
				break;
			case 2:		// save
				if (activity.feedList == null || activity.feedPosition >= activity.feedList.size())
					break;
				// prepareDownload takes a list, so the single current feed is wrapped in one.
				ArrayList<TypeFeed> feeds = new ArrayList<TypeFeed>();
				feeds.add(activity.feedList.get(activity.feedPosition));
				// The true flag goes to prepareDownload with the one-item list.
				activity.prepareDownload(feeds, true);
				break;
			case 3:		// image detail
				if (activity.feedList == null || activity.feedPosition >= activity.feedList.size())
					break;
				activity.showFeedDetail(activity.feedList.get(activity.feedPosition), activity.engineIndex, null);
				break;
			case 4:		// view page
				if (activity.feedList == null || activity.feedPosition >= activity.feedList.size())
					break;
				// pageUrl opens the page that published the image, while case 5 opens the image
				// URL itself.
				activity.openUrl(activity.feedList.get(activity.feedPosition).pageUrl);
				break;	
			case 5:		// view web image
				if (activity.feedList == null || activity.feedPosition >= activity.feedList.size())
					break;
				activity.openUrl(activity.feedList.get(activity.feedPosition).imageUrl);
				break;			
			case 6:		// options
				// Positions 6 to 10 need no current item, so they work even when feedList is null
				// or empty.
				activity.showDurationDialog();
				break;
			case 7:		// share app
				activity.shareApp();
				break;
			case 8:		// feedback
				activity.sendFeedback();
				break;
			case 9:		// rating
				activity.openMarket();
				break;
			case 10:		// my apps
				activity.openMarketSearch();
				break;
			}
		} else {	// more menu for local images
			// The local menu has no reload, save, detail or web entries, so the shared actions sit
			// lower (options is 2 here, 6 for remote).
			switch (position) {	
			// Local entries test photoList rather than feedList, since local photos are kept
			// there.
			case 0:		// share
				if (activity.photoList == null || activity.feedPosition >= activity.photoList.size())
					break;
		        activity.shareContent(activity.photoList.get(activity.feedPosition).path, false);
				break;
			case 1:		// delete
				if (activity.photoList == null || activity.feedPosition >= activity.photoList.size())
					break;
				activity.confirmDelete(activity.feedPosition);
				break;
			case 2:		// options
				activity.showDurationDialog();
				break;
			case 3:		// share app
				activity.shareApp();
				break;
			case 4:		// feedback
				activity.sendFeedback();
				break;
			case 5:		// rating
				activity.openMarket();
				break;
			case 6:		// my apps
				activity.openMarketSearch();
				break;		
			}
		}
		// Runs for every position, including unmatched ones, so the menu always closes.
		activity.moreDialog.dismiss();
    }
}
