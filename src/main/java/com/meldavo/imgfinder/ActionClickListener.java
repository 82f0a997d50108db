/*
 * Handles a tap in an album's long-press menu. Row 0 shares the album by loading its photos on a
 * new thread, and row 1 opens a delete confirmation dialog. The menu dialog is dismissed after
 * either choice. The album name is looked up in the activity's favAdapter items by the stored list
 * position, so the adapter must still hold that position when the tap arrives.
 */
package com.meldavo.imgfinder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

class ActionClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Route to the activity, its adapter and its handler; LoadPhotosRunnable reaches the activity
	 * through this field.
	 */
	final FolderLongClickListener parent;
	final int position;
	final AlertDialog dialog;

	ActionClickListener(FolderLongClickListener parent,
			int position, AlertDialog dialog) {
		this.parent = parent;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view,
			int which, long id) {
		// which is the row index in the two-row menu built by FolderLongClickListener, so its
		// string order decides what 0 and 1 mean; any other value only dismisses.
		switch (which) {
		case 0:
			/** 分享 */
			loadFolderPhotos(((AlbumInfo) this.parent.activity.favAdapter.items
					.get(this.position)).name);
			break;
		case 1:
			/** 删除 */
			confirmDelete(this.position);
			break;
		}
		this.dialog.dismiss();
	}

	private void loadFolderPhotos(String folderName) {
		// Reading the folder runs off the UI thread; the result returns as message 15 on the
		// activity handler.
		new Thread(new LoadPhotosRunnable(this, folderName)).start();
	}

	/**
	 * Shows the confirmation dialog for one album. The delete itself runs in DeleteSureClickListener when
	 * Sure is tapped, and Cancel only closes the dialog.
	 */
	protected void confirmDelete(int position) {
		// A separate Dialog is used because the menu dialog is dismissed as soon as this method
		// returns.
		final Dialog dialog = new Dialog(parent.activity, R.style.MyDialog);
		DeleteSureClickListener sureListener = new DeleteSureClickListener(this, position, dialog);
		LayoutInflater inflater = LayoutInflater.from(parent.activity);
		View view = inflater.inflate(
				R.layout.item_dialog_confirm, null);
		TextView titleView = (TextView) view
				.findViewById(R.id.tvTitle);
		// The title is the confirm prefix string, then the album name, then "?".
		titleView
				.setText(parent.activity.getString(R.string.str_deleteconfirm1)
						+ ((AlbumInfo)parent.activity.favAdapter.items.get(position)).name
						+ "?");
		Button sureButton = (Button) view.findViewById(R.id.btnSure);
		Button cancelButton = (Button) view.findViewById(R.id.btnCancel);
		sureButton.setOnClickListener(sureListener);
		cancelButton.setOnClickListener(new CancelClickListener(this, dialog));
		dialog.setContentView(view);
		dialog.show();
	}
}
