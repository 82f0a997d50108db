/*
 * Settings screen inflated from pref_bing whose values live in the preferences file named by
 * prefsName; the name is set before inflation so each preference binds to that file.
 */
package com.meldavo.imgfinder;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class ActivityBingSetting extends PreferenceActivity {
    protected final String prefsName = "com.tw.imagefinder";//偏好名稱

    @Override
    @SuppressWarnings({"deprecation", "ConstantConditions"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName(prefsName);
        addPreferencesFromResource(R.xml.pref_bing);
    }

}
