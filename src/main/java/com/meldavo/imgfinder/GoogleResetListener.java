package com.meldavo.imgfinder;

import android.view.View;
import android.widget.Spinner;

/**
 * Puts every Google filter back to "none" and moves its spinner to match.
 */
class GoogleResetListener implements View.OnClickListener {
    final ActivitySearch search;
    final Spinner safeSpinner;
    final Spinner sizeSpinner;
    final Spinner colorSpinner;
    final Spinner typeSpinner;
    final Spinner dateSpinner;
    final Spinner rightsSpinner;

    /**
     * The spinners are taken in googleSettings slot order: safe, size, color, type, date, rights.
     */
    GoogleResetListener(ActivitySearch activity, Spinner spinner, Spinner spinner2, Spinner spinner3, Spinner spinner4, Spinner spinner5, Spinner spinner6) {
        this.search = activity;
        this.safeSpinner = spinner;
        this.sizeSpinner = spinner2;
        this.colorSpinner = spinner3;
        this.typeSpinner = spinner4;
        this.dateSpinner = spinner5;
        this.rightsSpinner = spinner6;
    }

    public void onClick(View v) {
        // This is a new six-slot array, not a fill. Listeners read search.googleSettings on every
        // event, so they write into the new array.
        this.search.googleSettings = new int[]{0, 0, 0, 0, 0, 0};
        // setSelection(0) may fire the spinner listeners, which write 0 into slots that are
        // already 0.
        this.safeSpinner.setSelection(0);
        this.sizeSpinner.setSelection(0);
        this.colorSpinner.setSelection(0);
        this.typeSpinner.setSelection(0);
        this.dateSpinner.setSelection(0);
        this.rightsSpinner.setSelection(0);
    }
}
