/*
 * Wrapper over the private SharedPreferences file named WSAd. A missing key reads as 0, and
 * putLong uses apply, so the write finishes in the background and reports no error.
 */
package com.Velbevel.ads.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences.
 */
public class PrefsStore {
    private final SharedPreferences prefs;

    public PrefsStore(Context context) {
        prefs = context.getSharedPreferences("WSAd", Context.MODE_PRIVATE);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
