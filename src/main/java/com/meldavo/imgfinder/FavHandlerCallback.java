/*
 * Runs on the activity's handler and turns background results into UI updates on ActivityFav.
 * Message 12 reports a folder delete, with arg1 1 meaning success and obj the removed item.
 * Message 0 means favItems is ready: it builds the adapter and an optional footer ad. Message 15
 * carries a photo list to share. Messages are ignored once the activity is finishing, and
 * handleMessage always returns false.
 */
package com.meldavo.imgfinder;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.ad.AdHelper;

import java.io.File;
import java.util.ArrayList;

class FavHandlerCallback implements Handler.Callback {

		final ActivityFav activity;
		FavHandlerCallback(ActivityFav activity) {
			this.activity = activity;
		}

		@Override
		public boolean handleMessage(Message message) {
			// Stops before touching the views of an activity that is finishing.
			if (activity.isFinishing())
				return false;
			switch (message.what) {
			case 12:
				if (message.arg1 == 1) {
					// Removes obj from favItems and refreshes the adapter so the list and the
					// count label match.
					activity.favItems.remove(message.obj);
					if (activity.favAdapter != null)
						this.activity.favAdapter.refresh();
					this.activity.rightInfoText.setText("Albums:"
							+ activity.favItems.size());
					activity.showToast(this.activity
							.getString(R.string.str_deletedone));
				} else {
					activity.showToast(this.activity
							.getString(R.string.str_deletefail));
				}
				// The activity's dialog is closed whether the delete succeeded or failed.
				if ((this.activity.dialog != null)
						&& (this.activity.dialog.isShowing()))
					this.activity.dialog.dismiss();
				break;
			case 0:
				if (activity.loadingLayout.isShown())
					this.activity.loadingLayout.setVisibility(View.GONE);
				if (!activity.listView.isShown())
					this.activity.listView.setVisibility(View.VISIBLE);
				if ((this.activity.dialog != null)
						&& (this.activity.dialog.isShowing())) {
					this.activity.dialog.dismiss();
				}
				
				// A new adapter is built on every message 0 and replaces any earlier one.
				if (activity.favItems != null) {
					this.activity.favAdapter = new FavAdapter(activity,
							activity, activity.favItems,
							R.layout.item_listview1, this.activity.listView);
					this.activity.listView.setAdapter(this.activity.favAdapter);
		             // bannerParts[5] selects the footer ad slot; a missing or non-numeric value
		             // leaves 0, and -1 turns the footer ad off.
		             int footerAdIndex = 0;
					 try {
						 footerAdIndex = Integer.parseInt(activity.bannerParts[5],10);
					 } catch(Exception e){
					 }
					if (footerAdIndex != -1) {
						// The footer view is inflated and added only once and then reused on later
						// reloads, so the list never gets two footers.
						if (activity.adFooter == null) {
							activity.adFooter = (LinearLayout) View.inflate(activity,
									R.layout.item_footer_ad, null);
							this.activity.listView
									.addFooterView(activity.adFooter);
						}
		                 
						// The earlier helper is destroyed before it is replaced.
						if (activity.footerAdHelper != null) {
							this.activity.footerAdHelper.onDestroy();
						}
						 String loadCount = this.activity.idLoop.split("-")[4];
						this.activity.footerAdHelper = new AdHelper(
								this.activity.idsArray, loadCount,
								this.activity.adFooter, activity);
						this.activity.footerAdHelper.mIsFooter = true;
						
						String footerAdId = "-1";
		                // A positive index selects an id from the comma-separated idsArray,
		                // counting from 1: index 2 takes the second id. Index 0 keeps "-1".
		                if(footerAdIndex > 0){
		               	 footerAdId = this.activity.idsArray.split(",")[footerAdIndex - 1];
		                } 
						this.activity.footerAdHelper.getADView(footerAdIndex,
								footerAdId);
					}
					this.activity.rightInfoText.setText("Albums "
							+ activity.favItems.size());
				}
				break;
				// default comes before case 15 but matches only unlisted values, so 15 still
				// reaches its own case.
				default:
					break;
			case 15:
				// obj is null when readPhotosByFolder found no folder; null or empty gives the
				// error toast.
				ArrayList source = (ArrayList) message.obj;
				if (source != null && source.size() > 0) {
					shareImages(source);
				} else {
					activity.showToast(activity.getString(R.string.swrong));
				}
				break;
			}
			return false;
		}
		/**
		 * Builds one ACTION_SEND_MULTIPLE intent with a file Uri for each path that still exists
		 * as a regular file. If none remain, or the chooser fails to start, an error toast is
		 * shown instead.
		 */
		private void shareImages(ArrayList photoList) {
			Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			File file = null;
			ArrayList imageUris = new ArrayList();
			int size = (photoList != null) ? photoList.size() : 0;
			for(int i = 0; i < size; i++){
				file = new File(((PhotoInfo)photoList.get(i)).path);
					if (file != null && file.exists() && file.isFile()) {
						imageUris.add(Uri.fromFile(file));
					}
				}

			if (imageUris.size() > 0) {
				intent.putExtra(Intent.EXTRA_SUBJECT, this.activity.getResources()
						.getString(R.string.share));
				intent.putExtra(Intent.EXTRA_TEXT,
						this.activity.getString(R.string.shareby));
				intent.setType("image/*");
				intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
						imageUris);
				try {
					this.activity.startActivity(Intent.createChooser(intent,
									this.activity.getResources().getString(
											R.string.share)));
				} catch (Exception e) {
					activity.showToast(this.activity.getString(R.string.swrong));
					e.printStackTrace();
				}
			} else {
				activity.showToast(this.activity.getString(R.string.swrong));
			}
		}
}
