/*
 * Shows the pref_google preference layout and reads and writes its values in the
 * "com.tw.imagefinder" preferences used by the search screen.
 */
package com.meldavo.imgfinder;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class ActivityGoogleSetting extends PreferenceActivity {
    protected final String prefsName = "com.tw.imagefinder";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName(prefsName);
        addPreferencesFromResource(R.xml.pref_google);
    }
}
