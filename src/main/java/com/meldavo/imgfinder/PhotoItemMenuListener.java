/*
 * Menu click handler bound to one photo index and its menu dialog. Row 0 shares the photo's path.
 * Row 1 builds a confirmation dialog whose sure and cancel buttons get DeleteSureClickListener and
 * DismissClickListener. Every choice then closes the menu.
 */
package com.meldavo.imgfinder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

/**
 * Carries out the menu choice for the photo at index (0 share, 1 delete) and closes the menu.
 */
class PhotoItemMenuListener implements AdapterView.OnItemClickListener {
	final ActivityFavPhoto activity;
	final int index;
	final AlertDialog dialog;

	PhotoItemMenuListener(ActivityFavPhoto activity, int index, AlertDialog dialog) {
		this.activity = activity;
		this.index = index;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
		// The item is looked up at click time, from the adapter current then, using the index
		// fixed when the menu was built.
		PhotoInfo item = (PhotoInfo) activity.photoAdapter.items.get(index);
		switch (which) {
		case 0:
			activity.shareContent(item.path, false);
			break;
		case 1:
			Dialog confirmDialog = new Dialog(activity, R.style.MyDialog);
			View contentView = LayoutInflater.from(activity).inflate(R.layout.item_dialog_confirm, null);
			((TextView) contentView.findViewById(R.id.tvTitle)).setText(
					activity.getString(R.string.str_deleteconfirm1) + item.name + "?");
			((Button) contentView.findViewById(R.id.btnSure)).setOnClickListener(new DeleteSureClickListener(this, index, confirmDialog));
			((Button) contentView.findViewById(R.id.btnCancel)).setOnClickListener(new DismissClickListener(this, confirmDialog));
			confirmDialog.setContentView(contentView);
			confirmDialog.show();
			break;
		}
		// Runs for every row, including positions with no case, and after the confirm dialog is
		// already shown.
		dialog.dismiss();
	}
}
