/*
 * Reads the named album's photos on the thread started by ActionClickListener. It posts the list,
 * or null if the folder is missing, to the activity handler as message 15, where
 * FavHandlerCallback shares them.
 */
package com.meldavo.imgfinder;

import android.os.Message;

import java.util.ArrayList;

class LoadPhotosRunnable implements Runnable {
	final ActionClickListener parent;
	final String folderName;

	LoadPhotosRunnable(ActionClickListener menu, String folderName){
		this.parent=menu;
		this.folderName=folderName;
	}
	@Override
	public void run() {
		ArrayList photos = parent.parent.activity.photoManager.readPhotosByFolder(folderName);

		// obtainMessage takes a pooled Message tied to the activity handler.
		Message msg = parent.parent.activity.handler.obtainMessage();
		msg.obj = photos;
		msg.what = 15;
		parent.parent.activity.handler.sendMessage(msg);
	}
}
