/*
 * Runs AdHelper inside a set-up activity and reads its results from the container view. The
 * fallback test gives four unit ids and an order, expects the failing entry to be passed over
 * until a METAAdBanner is visible, then checks that pause, resume and destroy reach the banner's
 * web view. The native test asks for type 11 and reads the title and description the helper puts
 * into its layout. The LoadingWebView shadow records the loaded page and every script, and those
 * records are what the assertions read.
 */
package com.ad;

import static com.Velbevel.ads.AdSdkTest.await;
import static com.Velbevel.ads.AdSdkTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Velbevel.ads.METAAdBanner;
import com.meldavo.imgfinder.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import standin.LoadingWebView;
import standin.StandIns;

/** Banners through AdHelper, its fallback order and the lifecycle it passes on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = LoadingWebView.class)
public class AdHelperTest {

    @BeforeClass
    public static void startServer() {
        // Runs once for the class, before either test.
        StandIns.start();
    }

    /**
     * Each call builds a fresh activity and makes the new LinearLayout its content view, so the
     * layout is attached to a window and its context is the activity cast below.
     */
    static LinearLayout container() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout container = new LinearLayout(activity);
        activity.setContentView(container);
        return container;
    }

    @Test
    public void autoModeFallsBackPastAFailedNetworkAndPassesOnPauseResumeDestroy() throws Exception {
        LinearLayout container = container();
        // ids by type: AdMob, Taiwan Mobile, Vpon (fails), METAAdBanner; the 0 entry is skipped
        AdHelper helper = new AdHelper("adm-1,tam-1,-1,VB-BANNER", "3,0,4", container, (Activity) container.getContext());
        helper.getADView(0, "-1");
        // Loading goes past a failing network first and is asynchronous, so await polls until the
        // banner is both attached and visible.
        await(() -> container.getChildAt(0) instanceof METAAdBanner
                && container.getChildAt(0).getVisibility() == View.VISIBLE);
        // A single child means earlier attempts were not left stacked in the container.
        assertEquals(1, container.getChildCount());

        METAAdBanner banner = (METAAdBanner) container.getChildAt(0);
        // Shadow.extract returns the LoadingWebView shadow of the banner's WebView, which holds
        // the page and the script history.
        LoadingWebView web = Shadow.extract(find(banner, WebView.class));
        assertTrue(web.page.contains("Velbevel ad"));
        helper.onPause();
        // Only the last recorded script is checked, so this asserts on what onPause sent and not
        // on anything sent earlier.
        assertEquals("javascript:timer.pause()", web.scripts.get(web.scripts.size() - 1));
        helper.onResume();
        assertEquals("javascript:timer.resume()", web.scripts.get(web.scripts.size() - 1));
        helper.onDestroy();
        assertTrue(web.wasDestroyCalled());
        // After onDestroy the banner no longer holds any WebView, not just a destroyed one.
        assertNull(find(banner, WebView.class));
    }

    @Test
    public void nativeAdFillsItsLayout() throws Exception {
        LinearLayout container = container();
        AdHelper helper = new AdHelper("adm-1,tam-1", "1", container, (Activity) container.getContext());
        helper.getADView(11, "tam-native");
        // A single idle is enough here; unlike the banner, this native ad is checked without
        // polling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        assertEquals("Taiwan Mobile native ad",
                ((TextView) container.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Ad unit tam-native",
                ((TextView) container.getChildAt(0).findViewById(R.id.tvDes)).getText().toString());
    }
}
