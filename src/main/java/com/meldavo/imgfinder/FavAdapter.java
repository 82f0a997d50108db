/*
 * List adapter over AlbumInfo objects held in a list it shares with the activity; each row is
 * inflated once and then reused through convertView. Covers load through the activity's
 * imageLoader from a file URI, and a built-in drawable stands in when an album has no cover path.
 */
package com.meldavo.imgfinder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * One row per AlbumInfo: cover, name, photo count and date.
 */
class FavAdapter extends BaseAdapter {
	final ActivityFav activity;
	private Context context;
	private int itemLayout;
	/**
	 * Held by reference, so removing an album from this list and then calling refresh updates the
	 * list view.
	 */
	ArrayList items;

	FavAdapter(ActivityFav activity, Context context, ArrayList items, int itemLayout, ListView listView) {
		this.activity = activity;
		this.context = context;
		this.items = items;
		this.itemLayout = itemLayout;
	}

	/** Redraws after items changed, e.g. an album was removed. */
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever an earlier album is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(context, itemLayout, null);
		AlbumInfo album = (AlbumInfo) items.get(position);
		((TextView) convertView.findViewById(R.id.tvTitle)).setText(album.name);
		((TextView) convertView.findViewById(R.id.tvInfo)).setText("" + album.photoCount);
		((TextView) convertView.findViewById(R.id.tvDate)).setText(album.dateText);
		ImageView cover = (ImageView) convertView.findViewById(R.id.ivCover);
		// A coverPath of length zero selects the placeholder image. coverPath must not be null.
		if (album.coverPath.length() > 0)
			activity.imageLoader.displayImage(Uri.decode(Uri.fromFile(new File(album.coverPath)).toString()),
					cover, activity.displayOptions, null);
		else
			cover.setImageResource(R.drawable.noimg1);
		return convertView;
	}
}
