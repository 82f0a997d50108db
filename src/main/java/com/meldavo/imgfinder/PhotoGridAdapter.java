/*
 * Feeds photo cells to a grid and tracks a per-position selection used for delete or share. The
 * checked flags run parallel to items. setActionMode turns selection on or off, adjusts the
 * activity's bars, padding and share icon, and then redraws the grid. getSelectedItems reads the
 * flags back into the chosen PhotoInfo objects. getView binds each cell from items, shows the
 * check icons according to the selection state, and loads a cover only when the cell's path
 * changes.
 */
package com.meldavo.imgfinder;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of PhotoInfo items. checked holds one flag per position.
 */
class PhotoGridAdapter extends BaseAdapter {
	/**
	 * The owning activity, whose views, flags and image loader setActionMode and getView read and
	 * change directly.
	 */
	final ActivityFavPhoto activity;
	private Context context;
	private int itemLayout;
	/**
	 * Taken once at construction; checked is sized to it, and the loops in setActionMode and
	 * getSelectedItems run up to this count.
	 */
	private int itemCount;

	ArrayList items;
	/**
	 * True while cells show check icons instead of the normal border; setActionMode sets it for
	 * modes 1 and 2.
	 */
	Boolean selectionMode = false;
	int selectedCount = 0;
	/**
	 * Holds one Boolean per position, all false at the start; getView indexes it by position, so
	 * it must be at least as long as items.
	 */
	ArrayList checked;
	/**
	 * The positions found by the latest getSelectedItems call, rebuilt on each call.
	 */
	private ArrayList selectedPositions;
	/**
	 * The last mode passed to setActionMode; -1 before the first call.
	 */
	int actionMode = -1;

	public PhotoGridAdapter(ActivityFavPhoto activity, Context context, ArrayList items, int itemLayout) {
		super();
		this.activity=activity;
		this.context = context;
		this.itemLayout = itemLayout;
		this.items = items;
		this.itemCount = items.size();
		checked = new ArrayList();
		for (int i = 0; i < itemCount; i++)
			checked.add(false);
		selectedPositions = new ArrayList();
	}

	// 1 = select to delete, 2 = select to share, anything else cancels selection
	public void setActionMode(int mode) {
		int i, px;

		// One params object sets bottomSpace's margin: cancel sets its top margin to 0, and
		// selection sets it to minus the bar height so that the spacer overlaps the bar.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		actionMode = mode;
		if (mode == 1) {
			activity.selTipText.setText(activity.getString(R.string.sel_delete));
			activity.shareButton.setImageResource(R.drawable.ic_share);
			selectionMode = true;

		} else if (mode == 2) {
			activity.selTipText.setText(activity.getString(R.string.sel_share));
			activity.shareButton.setImageResource(R.drawable.ic_share2);
			selectionMode = true;

		} else { // no more selects - cancel
			activity.shareButton.setImageResource(R.drawable.ic_share);
			activity.contentLayout.setPadding(0, 0, 0, 0);
			// Cancel hides the selection bars and clears every flag and the count, so the next
			// selection starts empty.
			activity.selectBar.setVisibility(View.GONE);
			activity.selTipText.setVisibility(View.VISIBLE);
			activity.selButtonBar.setVisibility(View.GONE);

			params.topMargin = 0;
			activity.bottomSpace.setLayoutParams(params);

			for (i = 0; i < itemCount; i++)
				checked.set(i, false);
			selectedCount = 0;

			activity.shareButton.setImageResource(R.drawable.ic_share);
			selectionMode = false;
		}
		if (selectionMode) {
			// The same pixel height pads the bottom of the content and, negated, becomes the
			// spacer's top margin.
			px = activity.dipToPx(activity, 38);
			activity.contentLayout.setPadding(0, 0, 0, px);

			// Needs barAnimations to be set, which PhotoMoreMenuListener does before mode 1.
			activity.selectBar.startAnimation(activity.barAnimations.showAnimation);
			activity.selectBar.setVisibility(View.VISIBLE);
			params.topMargin = -px;
			activity.bottomSpace.setLayoutParams(params);
		}

		// The redraw lets every visible cell pick up the new selectionMode and any cleared flags.
		notifyDataSetChanged();
	}

	/**
	 * Walks the flags in position order, so the result keeps grid order; for example, flags false,
	 * true, true give items.get(1) and items.get(2), and selectedPositions becomes [1, 2].
	 */
	public ArrayList getSelectedItems() {
		ArrayList selected = new ArrayList();
		selectedPositions.clear();
		for (int i = 0; i < itemCount; i++) {
			if ((Boolean) checked.get(i)) {
				selected.add(items.get(i));
				selectedPositions.add(i);
			}
		}
		return selected;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the PhotoInfo stored there.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		PhotoInfo photoInfo;

		// A new cell is inflated and its children cached in a ViewHolder stored as its tag; a
		// recycled cell gets its holder back from that tag.
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = View.inflate(context, itemLayout, null);
			// The cover's height is set to the activity's columnWidth when the cell is created.
			holder.cover = (ImageView) convertView.findViewById(R.id.ivCover);
			((RelativeLayout.LayoutParams) holder.cover.getLayoutParams()).height = activity.columnWidth;
			holder.infoWrapper = (LinearLayout) convertView.findViewById(R.id.lnInfoWrapper);
			holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.date = (TextView) convertView.findViewById(R.id.tvDate);
			holder.info = (TextView) convertView.findViewById(R.id.tvInfo);
			holder.moreButton = (ImageButton) convertView.findViewById(R.id.btnMore);
			holder.root = (RelativeLayout) convertView.findViewById(R.id.insideRoot);
			holder.checkedIcon = (ImageView) convertView.findViewById(R.id.ivCheckedOn);
			holder.topIcon = (ImageView) convertView.findViewById(R.id.ivTop);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set each icon and the background explicitly, because a recycled cell may
		// still show another position's state.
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
		photoInfo = (PhotoInfo) items.get(position);
		// With showInfo on, each bind attaches a new MoreClickListener, so a recycled cell opens
		// the menu for its current position.
		if (activity.showInfo) {
			holder.title.setText(photoInfo.name);
			holder.date.setText(photoInfo.dateText);
			holder.info.setText(PhotoManager.formatFileSize(photoInfo.size));
			holder.moreButton.setOnClickListener(new MoreClickListener(this, position));
			holder.moreButton.setVisibility(View.VISIBLE);
			holder.infoWrapper.setVisibility(View.VISIBLE);

		} else {
			holder.moreButton.setVisibility(View.GONE);
			holder.infoWrapper.setVisibility(View.GONE);
		}
		// Only reload the cover when the view shows a different file
		if (!photoInfo.path.equals(holder.cover.getTag())) {
			// The tag is set only inside this branch, so a cell with an empty path keeps its
			// previous tag.
			if (photoInfo.path != null && photoInfo.path.length() > 0) {
				// The path becomes a file URI string, and Uri.decode then undoes the percent
				// escaping (a %20 turns back into a space) before the string goes to the image
				// loader.
				String imageUrl = Uri.fromFile(new File(((PhotoInfo) items.get(position)).path)).toString();
				imageUrl = Uri.decode(imageUrl);

					if (imageUrl != null && imageUrl.length() > 0)
					activity.imageLoader.displayImage(imageUrl, holder.cover, activity.displayOptions, null);
				// Storing the path lets a later bind of the same file skip displayImage.
				holder.cover.setTag(photoInfo.path);
			}
		}
		return convertView;
	}

}
