package com.meldavo.imgfinder;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

/**
 * Sure of a delete confirmation: one photo of ActivityFavPhoto (built by DialogOwner, worker
 * DeleteRunnable) or one album of ActivityFav (built by ActionClickListener, result sent as what
 * 12 with arg1 1 on success and the album in obj).
 */
class DeleteWrapper implements View.OnClickListener, Runnable {
	final DialogOwner dialogOwner;
	final ActionClickListener actionOwner;
	final int position;
	final Dialog dialog;

	DeleteWrapper(DialogOwner owner, int position, Dialog dialog) {
		this.dialogOwner = owner;
		this.actionOwner = null;
		this.position = position;
		this.dialog = dialog;
	}

	DeleteWrapper(ActionClickListener owner, int position, Dialog dialog) {
		this.dialogOwner = null;
		this.actionOwner = owner;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialogOwner != null) {
			ActivityFavPhoto photo = dialogOwner.photo;
			if (photo.dialog != null && photo.dialog.isShowing())
				photo.dialog.dismiss();
			photo.dialog = photo.showLoadingDialog(photo.getString(R.string.str_deleteing), true);
			new Thread(new DeleteRunnable(this, ((PhotoInfo) photo.photoAdapter.items.get(position)).path)).start();
		} else {
			ActivityFav activity = actionOwner.parent.activity;
			if (activity.dialog != null && activity.dialog.isShowing())
				activity.dialog.dismiss();
			activity.dialog = activity.showLoadingDialog(activity.getString(R.string.str_deleteing), true);
			new Thread(this).start();
		}
		dialog.dismiss();
	}

	/** The album delete, off the UI thread. */
	@Override
	public void run() {
		ActivityFav activity = actionOwner.parent.activity;
		AlbumInfo album = (AlbumInfo) activity.favAdapter.items.get(position);
		Message msg = activity.handler.obtainMessage(12);
		msg.arg1 = activity.loader.deletePhotoFolder(album.path) ? 1 : 0;
		msg.obj = album;
		activity.handler.sendMessage(msg);
	}
}
