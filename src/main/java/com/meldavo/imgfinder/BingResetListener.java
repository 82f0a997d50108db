/*
 * On a click this swaps in a new all-zero bingSettings array on the activity and then moves six
 * spinners to their first entry. The spinners are fixed when the listener is built, so a replaced
 * spinner would not be reset.
 */
package com.meldavo.imgfinder;

import android.view.View;
import android.widget.Spinner;

/**
 * Puts every Bing filter back to none and moves the six spinners to their first entry.
 */
class BingResetListener implements View.OnClickListener {
    /**
     * This is the activity whose bingSettings array is replaced on each click.
     */
    final ActivitySearch search;
    final Spinner sizeSpinner;
    final Spinner colorSpinner;
    final Spinner typeSpinner;
    final Spinner aspectSpinner;
    final Spinner faceSpinner;
    final Spinner timeSpinner;

    /**
     * Six spinners are passed here, while the settings array below has seven slots.
     */
    BingResetListener(ActivitySearch activity, Spinner sizeSpinner, Spinner colorSpinner, Spinner typeSpinner, Spinner aspectSpinner, Spinner faceSpinner, Spinner timeSpinner) {
        this.search = activity;
        this.sizeSpinner = sizeSpinner;
        this.colorSpinner = colorSpinner;
        this.typeSpinner = typeSpinner;
        this.aspectSpinner = aspectSpinner;
        this.faceSpinner = faceSpinner;
        this.timeSpinner = timeSpinner;
    }

    /**
     * The array is replaced rather than cleared, so any other reference to the old array still
     * sees the old values. Slot 0 has no spinner here and is zeroed only by the new array.
     */
    public void onClick(View v) {
        // The array has seven slots because SearchTask reads bingSettings[1] to [6]. A shorter
        // array would throw there.
        this.search.bingSettings = new int[]{0, 0, 0, 0, 0, 0, 0};
        // setSelection(0) may re-fire listeners; they write 0 into the new array.
        this.sizeSpinner.setSelection(0);
        // Each call gives its spinner position 0, so the label that shows matches the zero now
        // held in its slot.
        this.colorSpinner.setSelection(0);
        this.typeSpinner.setSelection(0);
        this.aspectSpinner.setSelection(0);
        this.faceSpinner.setSelection(0);
        this.timeSpinner.setSelection(0);
    }
}
