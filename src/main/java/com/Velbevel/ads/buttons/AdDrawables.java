/*
 * Lazily created singleton that turns a ButtonType into a drawable by reading the PNG resource
 * named after it from the class path. A type named X reads x.png from this package.
 */
package com.Velbevel.ads.buttons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Placeholder art for the ad buttons: one small PNG per ButtonType beside this class (its name in
 * lower case), a solid shape with the button's word in white. Each button has its own colour; a
 * DISABLE state is the same word on grey. The images are mdpi (a pixel is a dp). Every call
 * returns a new Drawable, as one type is placed in several views and state lists.
 */
public class AdDrawables {
    private static AdDrawables instance;

    public static synchronized AdDrawables getInstance() {
        if (instance == null) {
            instance = new AdDrawables();
        }
        return instance;
    }

    public Drawable getDrawable(Context context, ButtonType type) {
        try (InputStream in = AdDrawables.class.getResourceAsStream(type.name().toLowerCase(Locale.ROOT) + ".png")) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // Marking the bitmap as mdpi makes BitmapDrawable scale it to the screen's density; a
            // 48 px image is drawn 96 px wide on an xhdpi (320 dpi) screen.
            bitmap.setDensity(DisplayMetrics.DENSITY_MEDIUM);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException e) {
            // Only the failure to close the stream reaches this point, and it is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
