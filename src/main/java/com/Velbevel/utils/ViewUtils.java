/*
 * Stateless static helpers that convert units, report the screen size or fractions of it, check
 * the network, trim URLs, lock orientation, give times and clear the cache. Each method reads the
 * context's current DisplayMetrics or system state on every call, so nothing is cached. Callers
 * such as the video panel cast the float results to int, which truncates.
 */
package com.Velbevel.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;

import com.Velbevel.ads.info.Range;

import java.io.File;
import java.net.URI;
import java.sql.Timestamp;

/**
 * Screen, unit, network and URL helpers of the ad SDK.
 */
public class ViewUtils {

    public static float dpToPx(float dp, Context context) {
        // The result is a float that callers cast to int: 27 dp at density 1.5 gives 40.5, which
        // is used as 40 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float pxToDp(int px, Context context) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static float spToPx(int sp, Context context) {
        // Uses scaledDensity, so the result also follows the user's font-size setting.
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * The screen as (width, height) in pixels: the Range is valid in portrait, where the width is
     * the smaller side.
     */
    public static Range getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Reflects the current orientation, since widthPixels and heightPixels swap when the
        // device rotates.
        return new Range(metrics.widthPixels, metrics.heightPixels);
    }

    public static int scaledWidth(Context context, double ratio) {
        // Truncates toward zero: 0.890625 of 1080 px is 961.875, which is returned as 961.
        return (int) (context.getResources().getDisplayMetrics().widthPixels * ratio);
    }

    public static int scaledHeight(Context context, double ratio) {
        return (int) (context.getResources().getDisplayMetrics().heightPixels * ratio);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both read as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when the middle of the view lies in the upper half of the screen.
     */
    public static boolean isAlignTop(Context context, View view, int heightPx) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // heightPx is passed in rather than measured, and the divisions are integer divisions. For
        // example, a view at y 800 with heightPx 200 has its middle at 900, which is below 960 on
        // a 1920 px screen, so the result is true.
        return location[1] + heightPx / 2 < context.getResources().getDisplayMetrics().heightPixels / 2;
    }

    public static long timeDiff(Timestamp now, Timestamp then) {
        // In milliseconds, and negative when then is later than now.
        return now.getTime() - then.getTime();
    }

    /**
     * The URL without its query, whose parameters are posted as form fields instead.
     */
    public static String toUrl(URI uri) {
        // Keeps the scheme, the raw authority and the raw path, so escapes stay encoded; the query
        // and the fragment are dropped.
        return uri.getScheme() + "://" + uri.getRawAuthority() + (uri.getRawPath() == null ? "" : uri.getRawPath());
    }

    public static Drawable toDrawable(Context context, Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static void lockOrientation(Activity activity, int orientation) {
        activity.setRequestedOrientation(orientation);
    }

    /**
     * Seconds since the epoch.
     */
    public static long currentTime() {
        // Integer division drops the milliseconds.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Deletes the files of the named folder under the cache dir that are older than maxAgeDays;
     * a negative age deletes them all.
     */
    public static void clearCacheDir(Context context, String name, int maxAgeDays) {
        File[] files = new File(context.getCacheDir(), name).listFiles();
        // listFiles returns null when the folder is missing or is not a directory, so in that case
        // there is nothing to clear.
        if (files == null) {
            return;
        }
        // 24L makes the product a long, so larger ages don't overflow int: 30 days is
        // 2,592,000,000 ms, above Integer.MAX_VALUE.
        long limit = System.currentTimeMillis() - maxAgeDays * 24L * 3600 * 1000;
        for (File file : files) {
            // Age comes only from the lastModified of each top-level entry, so a folder is removed
            // whole even if files inside it are newer.
            if (maxAgeDays < 0 || file.lastModified() < limit) {
                deleteTree(file);
            }
        }
    }

    private static void deleteTree(File file) {
        // Depth-first, because File.delete fails on a directory that isn't empty, so children must
        // go before their parent. The results of delete are not checked.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
