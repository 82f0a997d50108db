/*
 * Grid tap handler for ActivityFavPhoto. Outside selection mode it starts ActivityShow for a
 * result with request code 999, passing the folder and the tapped position. In selection mode it
 * flips the position's checked flag, keeps selectedCount in step and updates the tip, the button
 * bar and the confirm label.
 */
package com.meldavo.imgfinder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tap opens the photo in the viewer (album mode); in selection mode it toggles the photo.
 */
class PhotoItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityFavPhoto activity;

	PhotoItemClickListener(ActivityFavPhoto activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PhotoGridAdapter adapter = activity.photoAdapter;
		if (!adapter.selectionMode) {
			Intent intent = new Intent(activity, ActivityShow.class);
			Bundle extras = new Bundle();
			extras.putBoolean("IsRemote", false);
			extras.putString("FolderName", activity.folderName);
			extras.putInt("FeedIdx", position);
			intent.putExtras(extras);
			activity.startActivityForResult(intent, 999);
			return;
		}
		// checked must hold a non-null Boolean at position, because the cast value is unboxed.
		Boolean isChecked = !(Boolean) adapter.checked.get(position);
		adapter.checked.set(position, isChecked);
		adapter.selectedCount += isChecked ? 1 : -1;
		adapter.notifyDataSetChanged();
		boolean any = adapter.selectedCount > 0;
		activity.selTipText.setVisibility(any ? View.GONE : View.VISIBLE);
		activity.selButtonBar.setVisibility(any ? View.VISIBLE : View.GONE);
		// actionMode 1 labels the button as delete and any other mode as share; with two photos
		// picked in mode 1, the text is the delete string plus "(2)".
		activity.sureButton.setText(activity.getString(adapter.actionMode == 1 ? R.string.str_delete : R.string.share)
				+ "(" + adapter.selectedCount + ")");
	}
}
