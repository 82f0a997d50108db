/*
 * Handles taps on the result grid, and the adapter's selectionMode picks the action. Outside that
 * mode it opens ActivityShow with the engine, the query and the feed list in a Bundle. In
 * selection mode it flips the tapped item's checked flag, keeps selectedCount in step with it, and
 * switches between the tip and the button bar.
 */
package com.meldavo.imgfinder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * A tap opens the image viewer, or toggles the item while in selection mode.
 */
class ByImageItemClickListener implements AdapterView.OnItemClickListener {
    final ActivitySByImg activity;

    ByImageItemClickListener(final ActivitySByImg activity) {
    	this.activity = activity;
    }
    
	@Override
	public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
		// 点击图片
		if (!activity.gridAdapter.selectionMode) {
			final Intent intent = new Intent(activity, ActivityShow.class);
			final Bundle extras = new Bundle();
			extras.putInt("CurEngineIdx", activity.engineIndex);
			extras.putString("Keyword", activity.searchQuery);
			// Results over 300 are cut to a window that starts at the tap, so FeedIdx becomes 0.
			// For example, 500 results tapped at 450 send items 450 to 499.
			final int size = activity.resultList.size();
			// pass at most 300 feeds, starting at the clicked one
			if (size > 300) {
				final int end = (position + 300) > size ? size
						: (position + 300);
				// subList is a view, so it is copied into a new ArrayList for the Bundle.
				ArrayList<TypeFeed> resultList = new ArrayList<TypeFeed>(
						activity.resultList.subList(position, end));
				extras.putInt("FeedIdx", 0);
				extras.putParcelableArrayList("com.tw.imagefinder.feedlist", resultList);
			} else {
				// Lists of 300 or fewer are passed whole, with the tapped position as the start
				// index.
				extras.putInt("FeedIdx", position);
				extras.putParcelableArrayList("com.tw.imagefinder.feedlist",
						activity.resultList);
			}
			intent.putExtras(extras);
			activity.startActivity(intent);
		} else {
			// 选中图片
			final Boolean value = !(Boolean) activity.gridAdapter.checked
							.get(position);
			// checked must hold an entry for every grid position, which growChecked keeps true as
			// pages are appended, or get and set fail for new items.
			activity.gridAdapter.checked.set(position, value);
			activity.gridAdapter.notifyDataSetChanged();
			// selectedCount changes by one per tap instead of being recounted, so it stays correct
			// only while every change to checked also updates the count.
			if (value) {
				activity.gridAdapter.selectedCount++;
			} else {
				activity.gridAdapter.selectedCount--;
			}
			// The tip and the button bar swap with an animation only when the count crosses zero;
			// otherwise only the Save label changes, e.g. "Save(3)".
			if (activity.gridAdapter.selectedCount > 0) {
				if (activity.selTipView.isShown()) {
					activity.selTipView.setVisibility(View.GONE);
					activity.selBtnBar.startAnimation(activity.animSet.showAnimation);
					activity.selBtnBar.setVisibility(View.VISIBLE);
				}
				activity.selectSureButton.setText(activity
						.getString(R.string.save)
						+ "("
						+ activity.gridAdapter.selectedCount
						+ ")");
			} else {
				if (!activity.selTipView.isShown()) {
					activity.selBtnBar.setVisibility(View.GONE);
					activity.selTipView.startAnimation(activity.animSet.showAnimation);
					activity.selTipView.setVisibility(View.VISIBLE);
				}
				activity.selectSureButton.setText(activity
						.getString(R.string.save));
			}
		}
	}
}
