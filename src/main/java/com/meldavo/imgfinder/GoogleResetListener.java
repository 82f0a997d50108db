/*
 * Clears every Google search filter kept in ActivitySearch. googleSettings is swapped for a fresh
 * array of six zeros, then each of the six spinners is moved to row 0 so the screen shows the
 * stored state.
 */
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
    final Spinner timeSpinner;
    final Spinner rightsSpinner;

    /**
     * The spinners are taken in googleSettings slot order: safe, size, color, type, time, rights.
     */
    GoogleResetListener(ActivitySearch activity, Spinner safeSpinner, Spinner sizeSpinner, Spinner colorSpinner, Spinner typeSpinner, Spinner timeSpinner, Spinner rightsSpinner) {
        this.search = activity;
        this.safeSpinner = safeSpinner;
        this.sizeSpinner = sizeSpinner;
        this.colorSpinner = colorSpinner;
        this.typeSpinner = typeSpinner;
        this.timeSpinner = timeSpinner;
        this.rightsSpinner = rightsSpinner;
    }

    public void onClick(View v) {
        // This is a new six-slot array, not a fill. Listeners read search.googleSettings on every
        // event, so they write into the new array.
        this.search.googleSettings = new int[]{0, 0, 0, 0, 0, 0};
        // setSelection(0) may fire the spinner listeners, which write 0 into slots that are
        // already 0.
        this.safeSpinner.setSelection(0);
        // The order of these calls does not change the result: each spinner ends at row 0 and
        // every slot already holds 0, whichever listener fires first.
        this.sizeSpinner.setSelection(0);
        this.colorSpinner.setSelection(0);
        this.typeSpinner.setSelection(0);
        this.timeSpinner.setSelection(0);
        this.rightsSpinner.setSelection(0);
    }
}
