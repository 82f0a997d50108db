// Stand-in for the legacy AdMob SDK's com.google.ads.AdSize, as the mediation SDK hands it to a
// custom event: a size in dp.
package com.google.ads;

import android.content.Context;

public class AdSize {

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidthInPixels(Context context) {
        return (int) (width * context.getResources().getDisplayMetrics().density);
    }
}
