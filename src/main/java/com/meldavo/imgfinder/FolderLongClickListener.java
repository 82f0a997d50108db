/*
 * On a long press of an album row, shows an AlertDialog titled with the album name that holds a
 * two-row list, share then delete. Taps on that list go to ActionClickListener along with the row
 * position and the dialog. Returning true consumes the long press, so no ordinary click follows
 * it.
 */
package com.meldavo.imgfinder;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

class FolderLongClickListener implements AdapterView.OnItemLongClickListener {

	final ActivityFav activity;

	FolderLongClickListener(ActivityFav activity) {
		this.activity = activity;
	}
	@Override
	public boolean onItemLongClick(AdapterView parent,
			View view, int position, long id) {
		showFolderMenu(position);
		return true;
	}

	/** 弹出一个相册menu */
	private void showFolderMenu(int position) {
		AlertDialog menuDialog = new AlertDialog.Builder(this.activity)
				.create();
		menuDialog.setCustomTitle(this.activity.createTitleView(
				((AlbumInfo) this.activity.favAdapter.items.get(position)).name,
				menuDialog, 0, null, -1));
		ListView listView = new ListView(this.activity);
		listView.setSelector(R.drawable.list_selector_1);
		// The order of these two strings fixes the indexes ActionClickListener switches on: 0 is
		// share, 1 is delete.
		ArrayAdapter adapter = new ArrayAdapter(this.activity,
				android.R.layout.simple_list_item_1, new String[] {
						this.activity.getString(R.string.share),this.activity.getString(R.string.str_delete) });

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ActionClickListener(this,
				position, menuDialog));
		menuDialog.setView(listView);
		menuDialog.show();
	}
}
