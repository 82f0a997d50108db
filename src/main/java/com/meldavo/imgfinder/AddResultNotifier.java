/*
 * Shows the add-succeeded or add-failed toast for one finished download. DownloadTask posts it
 * through the activity handler, so the toast runs on that handler's thread.
 */
package com.meldavo.imgfinder;

class AddResultNotifier implements Runnable {
    final Boolean success;
    final DownloadTask owner;

    AddResultNotifier(DownloadTask owner, Boolean success) {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public void run() {
        owner.owner.activity.showToast(success ? owner.owner.activity.getString(R.string.addsuccess)
                        : owner.owner.activity.getString(R.string.addfailed));
    }
}
