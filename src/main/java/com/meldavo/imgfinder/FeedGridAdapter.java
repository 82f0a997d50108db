/*
 * Backs the search results grid, binding each TypeFeed item to a recycled cell and keeping one
 * Boolean checked flag per position for multi-select mode. checkedFlags and count must track
 * items: the constructor fills one flag per initial item, and extendChecked adds flags when items
 * grows. toggleSelectionMode switches the activity's chose bar, padding and buttons between the
 * browse and select layouts, and it clears all flags on leaving. toggleSelectAll and
 * getSelectedItems set or read those flags. The adapter also installs FeedScrollListener on the
 * grid, which reads selecting, allLoaded and loadingMore to decide when to request the next page.
 */
package com.meldavo.imgfinder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

class FeedGridAdapter extends BaseAdapter {
	final ActivitySearch activity;

	/**
	 * Number of positions that have a checked flag; loops over checkedFlags use it rather than
	 * items.size(). The constructor and extendChecked set it.
	 */
	private int count;
	/**
	 * True while the grid is in multi-select mode; only toggleSelectionMode flips it.
	 */
	Boolean selecting;
	/**
	 * One Boolean per item position, read in getView and getSelectedItems.
	 */
	ArrayList checkedFlags;
	/**
	 * Remembers the last select-all toggle, so toggleSelectAll alternates between checking all
	 * items and none.
	 */
	private Boolean allSelected;
	/**
	 * Number of checked items; toggleSelectAll sets it to count or 0, and leaving selection mode
	 * resets it to 0.
	 */
	int selectedCount;
	/**
	 * While true, FeedScrollListener requests no further pages.
	 */
	boolean allLoaded;
	/**
	 * FeedScrollListener sets this when it requests a page and makes no new request until it is
	 * cleared.
	 */
	boolean loadingMore;
	AbsListView.OnScrollListener scrollListener;
	private Context context;
	private ArrayList items;
	private GridView gridView;
	private int itemLayoutRes;

	public FeedGridAdapter(ActivitySearch search, Context context, ArrayList objects, int itemLayoutRes,
			GridView gridView) {
		super();
		this.selecting = false;
		this.allSelected = false;
		this.selectedCount = 0;
		this.allLoaded = false;
		this.loadingMore = false;
		this.scrollListener = new FeedScrollListener(this);
		this.activity = search;
		this.context = context;
		this.items = objects;
		this.gridView = gridView;
		// The grid's scrolling now drives FeedScrollListener, which is how more pages get
		// requested.
		this.gridView.setOnScrollListener(this.scrollListener);
		this.itemLayoutRes = itemLayoutRes;
		this.count = this.items.size();
		this.checkedFlags = new ArrayList();
		// Every initial item starts unchecked.
		for (int i = 0; i < this.count; i++) {
			this.checkedFlags.add(false);
		}
	}

	/**
	 * Entering selection mode hides the loading-more row, pads the content by dipToPx(38) and
	 * slides the chose bar in; leaving restores the layout, unchecks everything and resets the
	 * select-all state. selecting is flipped only at the end, so each branch tests the old mode.
	 */
	public void toggleSelectionMode() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		if (!this.selecting) {
			if (this.activity.loadingMoreLayout.getVisibility() == View.VISIBLE) {
				this.activity.setLoadingMoreVisible(false);
			}
			int padding = this.activity.dipToPx(this.activity, 38.0f);
			this.activity.contentLayout.setPadding(0, 0, 0, padding);
			this.activity.choseBarLayout.startAnimation(this.activity.animSet.showAnimation);
			this.activity.choseBarLayout.setVisibility(View.VISIBLE);
			// The negative top margin equals the bottom padding, so the two offsets match.
			layoutParams.topMargin = -padding;
			this.activity.bottomSpaceLayout.setLayoutParams(layoutParams);
			this.activity.downloadButton.setImageResource(R.drawable.ic_download2);
		} else {
			this.activity.contentLayout.setPadding(0, 0, 0, 0);
			this.activity.choseBarLayout.setVisibility(View.GONE);
			this.activity.selectionTipView.setVisibility(View.VISIBLE);
			this.activity.selectionButtonBar.setVisibility(View.GONE);
			layoutParams.topMargin = 0;
			this.activity.bottomSpaceLayout.setLayoutParams(layoutParams);
			// Leaving clears every flag, so the next entry starts with nothing checked.
			for (int i = 0; i < this.count; i++) {
				this.checkedFlags.set(i, false);
			}
			this.selectedCount = 0;
			this.allSelected = false;
			this.activity.selectAllButton.setText(this.activity.getString(R.string.selall));
			this.activity.downloadButton.setImageResource(R.drawable.ic_download);
		}
		this.selecting = !this.selecting;
		// Redraws visible cells, so check marks and borders follow the new mode.
		notifyDataSetChanged();
	}

	/**
	 * Call this after items grows by added entries. It adds that many unchecked flags and
	 * refreshes count. A smaller number leaves positions without a flag, and getView fails on them.
	 */
	public void extendChecked(int added) {
		this.count = this.items.size();
		for (int times = 0; times < added; times++) {
			this.checkedFlags.add(false);
		}
	}

	/**
	 * Reuses the FeedViewHolder of a recycled convertView; otherwise it inflates the layout and
	 * caches the found views in a new holder. It then binds the title, dimensions, selection marks
	 * and thumbnail of the item at position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		FeedViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new FeedViewHolder(this);
			convertView = View.inflate(this.context, this.itemLayoutRes, null);
			// The next statement sets the cover's height to the activity's columnWidth.
			viewHolder.cover = (ImageView) convertView
					.findViewById(R.id.ivCover);
			((RelativeLayout.LayoutParams) viewHolder.cover.getLayoutParams()).height = this.activity.columnWidth;
			viewHolder.infoWrapper = ((LinearLayout) convertView
					.findViewById(R.id.lnInfoWrapper));
			viewHolder.title = ((TextView) convertView
					.findViewById(R.id.tvTitle));
			// With engineIndex 3 the title is hidden once, when the cell is created, and a
			// recycled cell keeps that state.
			if (this.activity.engineIndex == 3) {
				viewHolder.title.setVisibility(View.GONE);
			}
			viewHolder.date = ((TextView) convertView
					.findViewById(R.id.tvDate));
			viewHolder.info = ((TextView) convertView
					.findViewById(R.id.tvInfo));
			viewHolder.moreButton = ((ImageButton) convertView
					.findViewById(R.id.btnMore));
			viewHolder.insideRoot = ((RelativeLayout) convertView
					.findViewById(R.id.insideRoot));
			viewHolder.checkedOn = ((ImageView) convertView
					.findViewById(R.id.ivCheckedOn));
			viewHolder.topMark = ((ImageView) convertView
					.findViewById(R.id.ivTop));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FeedViewHolder) convertView.getTag();
		}
		// Casts without a check, so items must hold only TypeFeed objects.
		TypeFeed tf = (TypeFeed) this.items.get(position);
		// The more button gets a new listener on every bind, so a recycled cell's button targets
		// its current position, not an earlier one.
		if (this.activity.showInfo) {
			viewHolder.title.setText(tf.title);
			viewHolder.info.setText(tf.dimensions);
			viewHolder.moreButton.setOnClickListener(new FeedMoreClickListener(
					this, position, convertView));
			viewHolder.moreButton.setVisibility(View.VISIBLE);
			viewHolder.infoWrapper.setVisibility(View.VISIBLE);
		} else {
			viewHolder.moreButton.setVisibility(View.GONE);
			viewHolder.infoWrapper.setVisibility(View.GONE);
		}
		if (this.selecting) {
			if ((Boolean) this.checkedFlags.get(position)) {
				viewHolder.checkedOn.setVisibility(View.VISIBLE);
				viewHolder.topMark.setVisibility(View.VISIBLE);
			} else {
				viewHolder.checkedOn.setVisibility(View.INVISIBLE);
				viewHolder.topMark.setVisibility(View.INVISIBLE);
			}
			// A transparent colour drops the border drawable while selecting.
			viewHolder.insideRoot.setBackgroundColor(Color.TRANSPARENT);
		} else {
			viewHolder.checkedOn.setVisibility(View.INVISIBLE);
			viewHolder.topMark.setVisibility(View.INVISIBLE);
			viewHolder.insideRoot
					.setBackgroundResource(R.drawable.border2_image);
		}
		// The cover tag holds the last requested URL. An equal URL skips the reload, and a
		// recycled view with a different URL reloads. thumbUrl must not be null.
		if (!((TypeFeed) this.items.get(position)).thumbUrl
				.equals(viewHolder.cover.getTag())) {
			this.activity.imageLoader.displayImage(
					((TypeFeed) this.items.get(position)).thumbUrl,
					viewHolder.cover, this.activity.displayOptions, null);
			viewHolder.cover.setTag(((TypeFeed) this.items
					.get(position)).thumbUrl);
		}
		return convertView;
	}

	/**
	 * Walks the first count flags and collects the items whose flag is set, in grid order; with
	 * nothing checked the list is empty.
	 */
	public ArrayList getSelectedItems() {
		ArrayList filteredList = new ArrayList();
		for (int i = 0; i < this.count; i++) {
			if ((Boolean) this.checkedFlags.get(i)) {
				filteredList.add(this.items.get(i));
			}
		}
		return filteredList;
	}

	/**
	 * Flips allSelected and sets every flag to match. selectedCount becomes count or 0.
	 */
	final void toggleSelectAll() {
		this.allSelected = !this.allSelected;
		for (int i = 0; i < this.count; i++) {
			this.checkedFlags.set(i, this.allSelected);
		}
		if (this.allSelected) {
			this.selectedCount = this.count;
			this.activity.selectAllButton.setText(this.activity.getString(R.string.selnone));
		} else {
			this.selectedCount = 0;
			this.activity.selectAllButton.setText(this.activity.getString(R.string.selall));
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Uses the live list size, not count.
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the TypeFeed at it.
		return Integer.valueOf(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
