/*
 * Opens ActivityFavPhoto for the tapped album, passing its name as the "FolderName" extra, with
 * request code 999 so ActivityFav receives the result.
 */
package com.meldavo.imgfinder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class FolderClickListener implements AdapterView.OnItemClickListener {

	final ActivityFav activity;

	FolderClickListener(ActivityFav activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView parent,
			View view, int position, long id) {
		Intent intent = new Intent(this.activity, ActivityFavPhoto.class);
		Bundle bundle = new Bundle();
		bundle.putString("FolderName", ((AlbumInfo) activity.favAdapter.items.get(position)).name);
		intent.putExtras(bundle);
		this.activity.startActivityForResult(intent, 999);
	}
}
