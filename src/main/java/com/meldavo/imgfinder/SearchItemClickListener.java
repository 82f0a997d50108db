/*
 * Grid tap handler for ActivitySearch, with two modes chosen by searchAdapter.selecting. Normally
 * it starts ActivityShow, putting the engine index, the keyword, a start index and the feed list
 * in the extras. In select mode it flips the tapped item's checked flag and adjusts selectedCount.
 * It also swaps the selection tip and the save button bar as the count moves between zero and
 * nonzero.
 */
package com.meldavo.imgfinder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * A tap opens the viewer in normal mode; in select mode it toggles the item's checked state.
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final ActivitySearch search;

    SearchItemClickListener(ActivitySearch activity) {
        this.search = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only set in the trimming branch.
        int end;

        if (!this.search.searchAdapter.selecting) {
            Intent intent = new Intent(this.search, ActivityShow.class);
            Bundle extras = new Bundle();
            extras.putInt("CurEngineIdx", this.search.engineIndex);
            extras.putString("Keyword", this.search.keyword);

            // Large lists are trimmed to at most 300 items, starting at the tapped one, before
            // they go into the Intent extras.
            int size = this.search.resultList.size();
            // A list of exactly 300 takes the other branch and is passed whole.
            if (size > 300) {
                // For example, size 500 and position 350 give end = 650, which is clamped to 500.
                // The list passed on is items 350 to 499, 150 in all.
                end = position + 300;
                // end passes size only near the tail; size 400 with position 50 gives end 350,
                // which stands.
                if (end > size) {
                    end = size;
                }
                // subList returns a List view, and putParcelableArrayList needs an ArrayList, so
                // the range is copied into one.
                ArrayList<TypeFeed> subList = new ArrayList(this.search.resultList.subList(position, end));
                // The trimmed list starts at the tapped item, so the viewer's index is 0 rather
                // than position.
                extras.putInt("FeedIdx", 0);
                extras.putParcelableArrayList("com.tw.imagefinder.feedlist", subList);
            } else {
                // The full list is passed, so the original position is kept.
                extras.putInt("FeedIdx", position);
                // The activity's own resultList object goes to putParcelableArrayList; no copy is
                // made here.
                extras.putParcelableArrayList("com.tw.imagefinder.feedlist", this.search.resultList);
            }

            intent.putExtras(extras);
            // startActivity, not startActivityForResult, so nothing comes back to this screen when
            // the viewer closes.
            this.search.startActivity(intent);
            return;
        }

        // checkedFlags must hold a non-null Boolean for every position; a null would throw when
        // unboxed.
        Boolean isChecked = !(Boolean) this.search.searchAdapter.checkedFlags.get(position);
        // The new Boolean is written back, because the value from get is replaced, not changed in
        // place.
        this.search.searchAdapter.checkedFlags.set(position, isChecked);
        this.search.searchAdapter.notifyDataSetChanged();

        // selectedCount follows the toggle, one step per tap, so it stays equal to the number of
        // checked items.
        if (isChecked) {
            this.search.searchAdapter.selectedCount++;
        } else {
            this.search.searchAdapter.selectedCount--;
        }

        // Going from 0 to 1 hides the tip and animates the bar in; going from 1 to 2 only changes
        // the label, to the save string plus "(2)".
        if (this.search.searchAdapter.selectedCount > 0) {
            // The tip is swapped for the button bar only on the first selection. Later taps just
            // update the label.
            if (this.search.selectionTipView.isShown()) {
                this.search.selectionTipView.setVisibility(View.GONE);
                // The animation starts before the view becomes visible, using the same
                // animSet.showAnimation as the tip below.
                this.search.selectionButtonBar.startAnimation(this.search.animSet.showAnimation);
                this.search.selectionButtonBar.setVisibility(View.VISIBLE);
            }
            // The label becomes the save string followed by the count, e.g. "(3)".
            this.search.selectSureButton.setText(this.search.getString(R.string.save) + "(" + this.search.searchAdapter.selectedCount + ")");
            return;
        }

        // When the last item is unchecked, the bar is hidden and the tip shown again, unless it is
        // already visible.
        if (!this.search.selectionTipView.isShown()) {
            // The bar is hidden with no animation, while the tip animates in.
            this.search.selectionButtonBar.setVisibility(View.GONE);
            this.search.selectionTipView.startAnimation(this.search.animSet.showAnimation);
            this.search.selectionTipView.setVisibility(View.VISIBLE);
        }
        // With nothing checked, the label drops the count and shows only the save string.
        this.search.selectSureButton.setText(this.search.getString(R.string.save));
    }
}
