/*
 * Drives KuadBanner as an AdMob custom-event banner and reads the results through a recording
 * listener. With unit id "VB-BANNER" the listener must receive a METAAdBanner sized from the
 * requested 320x50. With "VB-INT-2" the same event object must report exactly one failure and hand
 * over no view.
 */
package com.ad;

import static com.Velbevel.ads.AdSdkTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.Velbevel.ads.METAAdBanner;
import com.google.ads.AdSize;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.LoadingWebView;
import standin.StandIns;

/** The AdMob custom-event banner serves a METAAdBanner and reports to its listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = LoadingWebView.class)
public class KuadBannerTest {

    /**
     * Records calls instead of asserting inside them, so the test can poll these fields with await
     * from its own thread.
     */
    static class Listener implements CustomEventBannerListener {
        View received;
        int failed;
        public void onReceivedAd(View view) { received = view; }
        public void onFailedToReceiveAd() { failed++; }
    }

    @BeforeClass
    public static void startServer() {
        StandIns.start();
    }

    @Test
    public void servesAMETAAdBannerOrReportsTheFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KuadBanner event = new KuadBanner();
        Listener listener = new Listener();
        event.requestBannerAd(listener, activity, "Kuad", "VB-BANNER", new AdSize(320, 50), null, null);
        await(() -> listener.received != null);
        assertTrue(listener.received instanceof METAAdBanner);
        // 320 dp in pixels, e.g. 320 at density 1.0 or 640 at 2.0; 0.15625 is 50/320, so the
        // height keeps the 320x50 shape (50 or 100 pixels).
        int width = (int) (320 * activity.getResources().getDisplayMetrics().density);
        assertEquals(width, listener.received.getLayoutParams().width);
        assertEquals((int) (width * 0.15625), listener.received.getLayoutParams().height);

        Listener other = new Listener();
        event.requestBannerAd(other, activity, "Kuad", "VB-INT-2", new AdSize(320, 50), null, null);
        // A fresh listener keeps the first request's view out of this check.
        await(() -> other.failed == 1);
        assertEquals(null, other.received);
        // Called once, after both requests have been served through the same event.
        event.destroy();
    }
}
