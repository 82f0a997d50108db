/*
 * Static wrappers around android.util.Log, one per level, that fix the tag; the variants that take
 * an exception also log its stack trace.
 */
package com.Velbevel.ads.core;

import android.util.Log;

/**
 * The SDK's log, under the tag "Velbevel".
 */
public class Logger {
    private static final String TAG = "Velbevel";

    public static void logVerbose(String message) {
        Log.v(TAG, message);
    }

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }

    public static void logWarning(String message) {
        Log.w(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void logDebugException(String message, Exception e) {
        Log.d(TAG, message, e);
    }

    public static void logWarningException(String message, Exception e) {
        Log.w(TAG, message, e);
    }

    public static void logErrorException(String message, Exception e) {
        Log.e(TAG, message, e);
    }
}
