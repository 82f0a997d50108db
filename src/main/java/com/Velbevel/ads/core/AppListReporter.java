/*
 * Lazily created singleton that compares the installed application count against a stored count,
 * on each METAAdInterstitial.destroy call.
 */
package com.Velbevel.ads.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.List;

/**
 * Keeps track of the installed application list: checkUpdate notes, in PrefsStore, when the
 * count of installed applications changed since the last check. The list itself is not sent
 * anywhere.
 */
public class AppListReporter {
    private static AppListReporter instance;

    public static synchronized AppListReporter getInstance() {
        if (instance == null) {
            instance = new AppListReporter();
        }
        return instance;
    }

    public void checkUpdate(Context context) {
        // Flag 0 requests no extra metadata; only the size of the returned list is used.
        List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(0);
        PrefsStore store = new PrefsStore(context);
        // getLong returns 0 for a missing key, so the first check on a device always writes. For
        // example, 120 apps against a stored 0 writes 120 and the time, and a later check that
        // still finds 120 writes nothing.
        if (store.getLong("WSAppCount") != apps.size()) {
            store.putLong("WSAppCount", apps.size());
            store.putLong("WSAppListChanged", System.currentTimeMillis());
            Logger.logVerbose("Installed application list changed: " + apps.size());
        }
    }
}
