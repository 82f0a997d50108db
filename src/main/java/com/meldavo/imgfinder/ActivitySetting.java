/*
 * Shows the pref layout over the "com.tw.imagefinder" preferences, and a few keys trigger actions
 * when tapped. ClearCookies wipes the WebView cookies and shows a toast. ClearCache starts a
 * worker thread that goes through clearCache. SDuration marks a change, which the back key reports
 * to the caller as RESULT_OK when the screen was opened with From 3.
 */
package com.meldavo.imgfinder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import java.io.File;

public class ActivitySetting extends PreferenceActivity {

    protected final String appName = "IFinder";
    protected final String prefsName = "com.tw.imagefinder";
    protected final Boolean noFlag = false;
    private Boolean durationChanged = false;
    /**
     * Taken from the "From" extra, and stays 0 when no extras are passed.
     */
    private int fromSource = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName(prefsName);
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            fromSource = bundle.getInt("From", 0);
        }

        addPreferencesFromResource(R.xml.pref);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // RESULT_OK is set only when SDuration was tapped and the caller passed From 3;
            // otherwise the result keeps its default.
            if (durationChanged) {
                if (fromSource == 3) {
                    setResult(Activity.RESULT_OK);
                }
            }

            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {

        String key = preference.getKey();


        if (key.equals("ClearCookies")) {
            try {
                // createInstance must come before CookieSyncManager.getInstance. A failure
                // anywhere is printed, and no toast appears.
                CookieSyncManager.createInstance(this.getApplicationContext());
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                CookieSyncManager.getInstance().stopSync();
                Toast.makeText(this, getResources().getString(R.string.clear_done), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (key.equals("ClearCache")) {
            // Deleting files runs off the main thread; CacheClearDoneToast reports the end.
            new Thread(new CacheClearTask(this)).start();

        } else if (key.equals("SDuration")) {
            durationChanged = true;
        }

        return super.onPreferenceTreeClick(preferenceScreen, preference);

    }

    /**
     * Deletes the app cache directory itself along with its contents. Exceptions are swallowed, so
     * clearing never throws to the worker thread.
     */
    public void clearCache(Context ctx) {
        try {
            File dir = ctx.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDirectory(dir);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Works depth first: children are deleted before their parent, and the first child that fails
     * stops the walk and returns false, leaving the rest in place. A plain file skips the loop and
     * is deleted directly.
     */
    public boolean deleteDirectory(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0, len = children.length; i < len; i++) {
                boolean success = deleteDirectory(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        return dir.delete();
    }
}
