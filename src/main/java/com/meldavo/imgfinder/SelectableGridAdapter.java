/*
 * Backs the results grid and tracks a checked flag for each item for multi-select. checked runs
 * parallel to items and itemCount is cached, so growChecked must follow each append to items.
 * toggleSelectionMode switches the grid and the activity's choice bar between browsing and
 * selection. GridScrollListener, attached here, requests more pages only while selection mode is
 * off. getSelectedItems collects the checked feeds for the caller.
 */
package com.meldavo.imgfinder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

class SelectableGridAdapter extends BaseAdapter {

    final ActivitySByImg activity;

    ArrayList items;
    /**
     * Holds one Boolean per item, indexed like items. The flags matter only in selection mode and
     * are cleared on leaving it.
     */
    ArrayList checked;
    AbsListView.OnScrollListener scrollListener;
    Boolean selectionMode = false;
    /**
     * Written by toggleSelectAll and reset to 0 on leaving selection mode.
     */
    int selectedCount;

    private Context context;
    private int itemLayout;
    /**
     * This is the cached size of items, used by the loops over checked. After construction only
     * growChecked changes it.
     */
    private int itemCount;
    private GridView grid;
    private Boolean allSelected = false;

    public SelectableGridAdapter(ActivitySByImg activity, Context context, ArrayList items,
                                 int itemLayout, GridView grid) {
        super();
        this.scrollListener = new GridScrollListener(this);
        selectedCount = 0;
        this.activity = activity;
        this.context = context;
        this.items = items;
        this.grid = grid;
        // Registering the scroll listener here ties paging to this adapter's selectionMode.
        this.grid.setOnScrollListener(scrollListener);
        this.itemLayout = itemLayout;
        this.itemCount = items.size();
        checked = new ArrayList();
        for (int i = 0; i < itemCount; i++) {
            checked.add(false);
        }
    }

    // 切换选择模式
    public void toggleSelectionMode() {
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The branch tests the mode being left, because selectionMode flips only afterwards.
        // Entering hides the loading footer, pads the content by 38 dip for the choice bar, and
        // pulls bottomSpaceLayout up by the same amount with a negative top margin.
        if (!selectionMode) {
            if (activity.loadingMoreLayout.getVisibility() == View.VISIBLE) {
            	activity.setLoadingMoreVisible(false);
            }
            int padding = activity.dipToPx(activity, 38.0F);
            activity.contentLayout.setPadding(0, 0, 0, padding);
            activity.choiceBar.startAnimation(activity.animSet.showAnimation);
            activity.choiceBar.setVisibility(View.VISIBLE);
            linearParams.topMargin = -padding;
            activity.bottomSpaceLayout.setLayoutParams(linearParams);
            activity.downloadButton.setImageResource(R.drawable.ic_download2);
        } else {
            // Leaving clears every check and resets the count, the select-all state and the button
            // label, so the next selection starts empty.
            activity.contentLayout.setPadding(0, 0, 0, 0);
            activity.choiceBar.setVisibility(View.GONE);
            activity.selTipView.setVisibility(View.VISIBLE);
            activity.selBtnBar.setVisibility(View.GONE);
            linearParams.topMargin = 0;
            activity.bottomSpaceLayout.setLayoutParams(linearParams);
            for (int i = 0; i < itemCount; i++) {
                checked.set(i, false);
            }
            selectedCount = 0;
            allSelected = false;
            activity.selectAllButton.setText(activity.getString(R.string.selall));
            activity.downloadButton.setImageResource(R.drawable.ic_download);
        }

        selectionMode = !selectionMode;

        this.notifyDataSetChanged();
    }

    /**
     * Call this after appending count feeds to items. itemCount is re-read from items and count
     * false flags are added, so checked matches items only if count equals the number appended.
     * Example: with 20 items, 10 appended and growChecked(10), there are 30 flags and itemCount is
     * 30.
     */
    public void growChecked(int count) {
        itemCount = items.size();
        for (int i = 0; i < count; i++) {
            checked.add(false);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder holder;
        if (convertView == null) {
            holder = new GridItemHolder(this);
            convertView = View.inflate(context, itemLayout, null);
            holder.cover = (ImageView) convertView.findViewById(R.id.ivCover);
            holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            // This is done only at inflation, so recycled cells keep the visibility chosen when
            // they were made.
            if (activity.engineIndex == 3) {
                holder.title.setVisibility(View.GONE);
            }
            RelativeLayout.LayoutParams fparams = (RelativeLayout.LayoutParams) holder.cover
                    .getLayoutParams();
            fparams.height = activity.columnWidth;
            holder.root = (RelativeLayout) convertView.findViewById(R.id.insideRoot);
            holder.checkedIcon = (ImageView) convertView.findViewById(R.id.ivCheckedOn);
            holder.topIcon = (ImageView) convertView.findViewById(R.id.ivTop);
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }
        TypeFeed curFeed = (TypeFeed) items.get(position);
        holder.title.setText(curFeed.dimensions);
        // Check icons show only for checked items in selection mode. Outside it, cells get the
        // border background and no icons.
        if (selectionMode) {
            if ((Boolean) checked.get(position)) {
                holder.checkedIcon.setVisibility(View.VISIBLE);
                holder.topIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkedIcon.setVisibility(View.INVISIBLE);
                holder.topIcon.setVisibility(View.INVISIBLE);
            }
            holder.root.setBackgroundColor(Color.TRANSPARENT);
        } else {
            holder.checkedIcon.setVisibility(View.INVISIBLE);
            holder.topIcon.setVisibility(View.INVISIBLE);
            holder.root.setBackgroundResource(R.drawable.border2_image);
        }
        // The cover tag holds the thumbUrl of the last requested image. A recycled cell already
        // showing this item skips a new load, and a fresh cell (null tag) always loads.
        if (!((TypeFeed) items.get(position)).thumbUrl.equals(holder.cover.getTag())) {
            activity.imageLoader.displayImage(((TypeFeed) items.get(position)).thumbUrl, holder.cover,
                    activity.displayOptions, null);
            holder.cover.setTag(((TypeFeed) items.get(position)).thumbUrl);
        }
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the feed.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    // return selected item
    public ArrayList getSelectedItems() {
        // Walks only the first itemCount flags, so items appended without growChecked are never
        // returned.
        ArrayList sitems = new ArrayList();
        for (int i = 0; i < itemCount; i++) {
            if ((Boolean) checked.get(i)) {
                sitems.add(items.get(i));
            }
        }
        return sitems;
    }

    // select all items or select none items in selection mode
    final void toggleSelectAll() {
        // The same toggle both checks and unchecks every item. The button text then offers the
        // opposite action.
        allSelected = !allSelected;
        for (int i = 0; i < itemCount; i++) {
            checked.set(i, allSelected);
        }
        if (allSelected) {
            selectedCount = itemCount;
            activity.selectAllButton.setText(activity.getString(R.string.selnone));
        } else {
            selectedCount = 0;
            activity.selectAllButton.setText(activity.getString(R.string.selall));
        }
        this.notifyDataSetChanged();
    }

}
