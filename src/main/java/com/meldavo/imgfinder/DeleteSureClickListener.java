/*
 * Each instance is built with exactly one owner, the other left null, and onClick uses whichever
 * owner is set to pick the delete path. Both paths swap any open dialog for a loading dialog and
 * move the delete onto a new thread. The photo path hands the item's file path to DeleteRunnable;
 * the album path runs this object's own run(), which posts the outcome to ActivityFav's handler.
 */
package com.meldavo.imgfinder;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

/**
 * Sure of a delete confirmation: one photo of ActivityFavPhoto (built by PhotoItemMenuListener,
 * worker DeleteRunnable) or one album of ActivityFav (built by ActionClickListener, result sent
 * as what 12 with arg1 1 on success and the album in obj).
 */
class DeleteSureClickListener implements View.OnClickListener, Runnable {
	final PhotoItemMenuListener photoMenu;
	final ActionClickListener albumMenu;
	final int position;
	final Dialog dialog;

	DeleteSureClickListener(PhotoItemMenuListener owner, int position, Dialog dialog) {
		this.photoMenu = owner;
		this.albumMenu = null;
		this.position = position;
		this.dialog = dialog;
	}

	DeleteSureClickListener(ActionClickListener owner, int position, Dialog dialog) {
		this.photoMenu = null;
		this.albumMenu = owner;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The owner test must come first, because run() reads albumMenu and is started only on the
		// album path, where albumMenu is set.
		if (photoMenu != null) {
			ActivityFavPhoto photoActivity = photoMenu.activity;
			if (photoActivity.dialog != null && photoActivity.dialog.isShowing())
				photoActivity.dialog.dismiss();
			photoActivity.dialog = photoActivity.showLoadingDialog(photoActivity.getString(R.string.str_deleteing), true);
			new Thread(new DeleteRunnable(this, ((PhotoInfo) photoActivity.photoAdapter.items.get(position)).path)).start();
		} else {
			ActivityFav activity = albumMenu.parent.activity;
			if (activity.dialog != null && activity.dialog.isShowing())
				activity.dialog.dismiss();
			activity.dialog = activity.showLoadingDialog(activity.getString(R.string.str_deleteing), true);
			new Thread(this).start();
		}
		// The confirmation dialog is closed on both paths once the worker thread has been started.
		dialog.dismiss();
	}

	/** The album delete, off the UI thread. */
	@Override
	public void run() {
		ActivityFav activity = albumMenu.parent.activity;
		// The album is looked up by position when the thread runs, not at the tap, so the list
		// must not change in between.
		AlbumInfo album = (AlbumInfo) activity.favAdapter.items.get(position);
		Message msg = activity.handler.obtainMessage(12);
		msg.arg1 = activity.photoManager.deletePhotoFolder(album.path) ? 1 : 0;
		msg.obj = album;
		activity.handler.sendMessage(msg);
	}
}
