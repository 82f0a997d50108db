/*
 * Closes the AlertDialog passed in when the attached view is clicked; if that dialog was null, the
 * click does nothing and no exception is thrown.
 */
package com.meldavo.imgfinder;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final ActivityCommon common;
    final AlertDialog dialog;

    DialogDismissClickListener(ActivityCommon activityCommon, AlertDialog alertDialog) {
        this.common = activityCommon;
        this.dialog = alertDialog;
    }

    public void onClick(View v) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
