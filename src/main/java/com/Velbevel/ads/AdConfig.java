package com.Velbevel.ads;

import android.util.Log;

/**
 * The SDK's settings. The test server (system property velbevel.testServer) makes the banner and
 * the interstitial loader use their plain test-server URLs; logging of the ad pages' console
 * follows Android's log level for the tag "Velbevel".
 */
public class AdConfig {

    public static boolean isTestServer() {
        return Boolean.getBoolean("velbevel.testServer");
    }

    public static boolean isLoggingEnabled() {
        return Log.isLoggable("Velbevel", Log.DEBUG);
    }
}
