/*
 * Tests the main screen's chain of startup interstitials and the AdMob interstitial of the other
 * screens. finder() waits for the startup config and then overwrites adConfig, adConfigBackup and
 * adUnitIds, so loadAds() works from the test's values instead of the published ones.
 * Interstitials from the main set load at start and are shown by exitApp(). A Velbevel
 * interstitial from the backup set is shown as soon as it arrives. METAAdActivity's static state
 * is reset around every test. The last test switches the other screens' interstitial through the
 * IAD and IADID preferences.
 */
package com.meldavo.imgfinder;

import static com.Velbevel.ads.AdSdkTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Velbevel.ads.activities.METAAdActivity;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.LoadingWebView;
import standin.StandIns;

/** The startup interstitials of the main screen, and the AdMob interstitial of the others. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoadingWebView.class)
public class InterstitialsTest {

    @BeforeClass
    public static void startServer() {
        StandIns.start();
    }

    @Before
    @After
    public void noAdShowing() {
        METAAdActivity.resetAdState(); // static: an ad shown here or by another test would block show()
    }

    /** The main screen after its startup config, with these interstitial settings. */
    private static ActivityFinder finder(String[] config, String[] backup) {
        // The fields are overwritten only after adUnitIds is set. Writing them earlier would let
        // the arriving config replace them.
        ActivityFinder finder = Robolectric.buildActivity(ActivityFinder.class).setup().get();
        await(() -> finder.adUnitIds != null);
        finder.adConfig = config;
        finder.adConfigBackup = backup;
        // ids: Vpon, -, Velbevel (an interstitial placement of the stand-in server), Taiwan Mobile
        finder.adUnitIds = new String[]{"vpon-1", "-1", "VB-INT-2", "tam-1", "-1", "-1", "-1"};
        return finder;
    }

    @Test
    public void startupInterstitialsLoadAndShowOnExit() throws Exception {
        // The main set enables slots 0, 2 and 3, while the all "-1" backup set plays no part.
        ActivityFinder finder = finder(new String[]{"1", "-1", "1", "1", "-1", "-1", "-1", "-1"},
                new String[]{"-1", "-1", "-1", "-1", "-1", "-1"});
        finder.loadAds();
        // Loading alone must start nothing: the ready interstitials wait for exit.
        await(() -> finder.metaAd.isReady());
        assertNull(shadowOf(finder).getNextStartedActivity());

        // exitApp() shows the Velbevel interstitial as an activity and the other two as dialogs,
        // then finishes the screen.
        finder.exitApp();
        Intent shown = shadowOf(finder).getNextStartedActivity();
        assertEquals(METAAdActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(2, ShadowDialog.getShownDialogs().size()); // Vpon's and Taiwan Mobile's
        assertTrue(finder.isFinishing());
    }

    @Test
    public void failedNetworksFallBackToTheVelbevelInterstitial() throws Exception {
        // main set: Vpon and Taiwan Mobile fail, their fallback listener loads metaAd for the exit
        ActivityFinder finder = finder(new String[]{"1", "-1", "2", "1", "-1", "-1", "-1", "-1"},
                new String[]{"-1", "-1", "-1", "-1", "-1", "-1"});
        // An id of "-1" makes those two networks fail, which sends the load to their fallback
        // listener.
        finder.adUnitIds[0] = finder.adUnitIds[3] = "-1";
        finder.loadAds();
        await(() -> finder.metaAd != null && finder.metaAd.isReady());
        // A fallback load from the main set is still held for exit, so nothing starts yet.
        assertNull(shadowOf(finder).getNextStartedActivity());

        // backup set: the Taiwan Mobile backup fails, the Velbevel one is shown as soon as it arrives
        ActivityFinder other = finder(new String[]{"-1", "-1", "-1", "-1", "-1", "-1", "-1", "-1"},
                new String[]{"-1", "-1", "2", "1", "-1", "-1"});
        // The main set is all "-1" and the backup's network at slot 3 fails. The Velbevel backup
        // starts on its own when it loads, so the test waits for a started activity without
        // calling exitApp().
        other.adUnitIds[3] = "-1";
        other.loadAds();
        await(() -> shadowOf(other).peekNextStartedActivity() != null);
        assertEquals(METAAdActivity.class.getName(),
                shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherScreensShowTheAdMobInterstitialOnceLoadedWhenIadIsOne() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.tw.imagefinder", 0);
        // An empty IAD shows no interstitial, even with an id set. Idling the main looper runs any
        // posted load callbacks before the check.
        prefs.edit().putString("IAD", "").putString("IADID", "adm-int").commit();
        Robolectric.buildActivity(ActivityFav.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        // IAD "1" shows the AdMob interstitial as a dialog once it has loaded.
        prefs.edit().putString("IAD", "1").commit();
        ActivityFav fav = Robolectric.buildActivity(ActivityFav.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("AdMob interstitial",
                ((TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
        // and the screen's banner (BANNER field 3 by default asks AdMob)
        assertTrue(((ViewGroup) fav.findViewById(R.id.lnAdContainer)).getChildAt(0) instanceof AdView);
    }
}
