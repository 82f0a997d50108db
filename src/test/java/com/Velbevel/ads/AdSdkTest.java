/*
 * Drives the ad SDK's banner, interstitial, landing page and video screens under Robolectric
 * against an ad server started once for the class. Network work runs off the main looper, so every
 * test polls with await, which advances the main looper between checks until a condition holds.
 * The helpers find views by type, get the web view shadow that records posts, pages and scripts,
 * pull the first link from a loaded page, and start METAAdActivity from an intent the SDK issued.
 * The server answers by application id, so each test picks the id for the case it needs.
 */
package com.Velbevel.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.Velbevel.ads.activities.METAAdActivity;
import com.Velbevel.ads.core.BroadcastHelper;
import com.Velbevel.ads.core.InterstitialManager;
import com.Velbevel.ads.types.BaseAdView;
import com.Velbevel.ads.types.FullScreenAd;
import com.Velbevel.ads.views.CrazyView;
import com.Velbevel.ads.views.CrazyVideoView;
import com.Velbevel.ads.views.InterstitialVideoView;
import com.Velbevel.ads.views.TextProgressBar;
import com.Velbevel.ads.views.ToolBar;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;

import standin.AdServer;
import standin.LoadingWebView;
import standin.StandIns;

/** The SDK's banner, interstitial and ad clicks against the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = LoadingWebView.class)
public class AdSdkTest {

    /**
     * Counts listener callbacks. A load that triggers neither one makes loaded time out after 20
     * seconds.
     */
    static class Listener implements InterstitialAdListener {
        int received, failed;
        public void onReceived() { received++; }
        public void onFailedToReceive() { failed++; }
    }

    @BeforeClass
    public static void startServer() {
        // The server and its records live for the whole class, so checks on AdServer.records look
        // for a matching entry rather than a count.
        StandIns.start();
    }

    /** Runs the main looper on until the condition holds (20 s at most), then what that posted; every test waits with it. */
    public static void await(BooleanSupplier condition) {
        // For example, a condition that holds after three rounds costs about 60 ms of real sleep
        // and 150 ms of looper time, while one that never holds fails with "timed out" after 20 s
        // of wall time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The sleep gives background threads real time, and idleFor moves the looper clock so
            // that delayed posts run.
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // A last idle, without moving the clock, runs messages already due, so asserts after await
        // see them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, testing the root before its children and children in index order, and returns
     * the first match or null.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static LoadingWebView web(View root) {
        // LoadingWebView is the shadow registered in the class's Config, so this yields the
        // recording view of the first WebView under root.
        return Shadow.extract(find(root, WebView.class));
    }

    static String link(String page) {
        // Takes the first href in the page and turns each &amp; back into &, so "a?x=1&amp;y=2"
        // becomes "a?x=1&y=2". A page with no link fails the test.
        Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(m.find());
        return m.group(1).replace("&amp;", "&");
    }

    /** An interstitial of the placement, loaded until its listener hears of it. */
    static METAAdInterstitial loaded(String appId, Listener listener) {
        // await returns once either callback has fired, so callers must check which one it was.
        METAAdInterstitial ad = new METAAdInterstitial(RuntimeEnvironment.getApplication(), appId);
        ad.setListener(listener);
        ad.load();
        await(() -> listener.received + listener.failed > 0);
        return ad;
    }

    /** METAAdActivity started with the intent the SDK sent, set up. */
    static ActivityController<METAAdActivity> open(Intent intent) {
        // setup drives the activity through create to resume, and the extra idle runs what setup
        // posted before the test looks at views.
        ActivityController<METAAdActivity> controller = Robolectric.buildActivity(METAAdActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static METAAdBanner banner(Activity activity, String appId, Listener listener) {
        METAAdBanner banner = new METAAdBanner(activity);
        banner.setApplicationId(appId);
        banner.setMETAAdListener(listener);
        activity.setContentView(banner);
        banner.setRequestSize(320, 50, 80);
        return banner;
    }

    /**
     * The banner's request must go to the crazy receiver with a wsinfo body, and pause then resume
     * must leave timer.resume() as the last script run.
     */
    @Test
    public void bannerPostsItsRequestShowsThePageAndPausesResumesAndDestroys() throws Exception {
        // as AdHelper sets it up: the first layout sends the request
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Listener listener = new Listener();
        METAAdBanner banner = new METAAdBanner(activity);
        banner.setApplicationId("VB-BANNER");
        banner.setScaleToScreen(true);
        banner.setMETAAdListener(listener);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        activity.setContentView(banner, new ViewGroup.LayoutParams(-1, -2));
        LoadingWebView web = web(banner);
        await(() -> listener.received == 1);

        assertTrue(web.postedUrl.endsWith("/kernel/v2/crazy/receiver"));
        assertTrue(web.postedBody.startsWith("wsinfo="));
        // The page must carry both the 320x50 ad text and the timer script that pause and resume
        // drive.
        assertTrue(web.page.contains("Velbevel ad 320x50") && web.page.contains("var timer"));
        assertEquals(View.VISIBLE, banner.getVisibility());

        banner.onPause();
        banner.onResume();
        assertTrue(web.scripts.contains("javascript:timer.pause()"));
        assertEquals("javascript:timer.resume()", web.scripts.get(web.scripts.size() - 1));

        // destroyAd must destroy the web view and also remove it from the banner.
        banner.destroyAd();
        assertTrue(web.wasDestroyCalled());
        assertNull(find(banner, WebView.class));
    }

    @Test
    public void bannerRetriesThreeTimesThenReportsTheFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Listener listener = new Listener();
        METAAdBanner banner = banner(activity, "VB-INT-2", listener);
        await(() -> listener.failed == 1);

        assertEquals(0, listener.received);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        // VB-INT-2 yields no banner, so four posts (the first try plus three retries) come before
        // the single failure, and the banner ends invisible.
        assertEquals(4, web(banner).posts);
        banner.destroyAd();
    }

    /**
     * A loaded interstitial shows through an intent for METAAdActivity, records a click with its
     * impression id, and can be closed only after its countdown runs out.
     */
    @Test
    public void interstitialLoadsReportsReceivedAndShowsWithCountdown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Listener listener = new Listener();
        METAAdInterstitial ad = loaded("VB-INT-2", listener);
        assertEquals(1, listener.received);
        assertTrue(ad.isReady());

        ad.show();
        // show uses up the loaded ad, so isReady turns false.
        assertFalse(ad.isReady());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(METAAdActivity.class.getName(), intent.getComponent().getClassName());
        // VB-INT-2 gives mode 2; VB-INT-3 gives 3 and VB-INT-1 gives 1 in later tests.
        assertEquals(2, intent.getIntExtra("mode", 0));
        ActivityController<METAAdActivity> controller = open(intent);
        METAAdActivity activity = controller.get();
        BaseAdView view = find(activity.getWindow().getDecorView(), BaseAdView.class);
        assertNotNull(view);
        assertTrue(web(view).page.contains("Velbevel interstitial, mode 2"));

        // a mail link is left to the web view; a click on the ad is recorded and opens its landing page
        assertFalse(web(view).getWebViewClient().shouldOverrideUrlLoading(find(view, WebView.class), "mailto:ads@example.com"));
        // The page's first link is the clicker. Overriding it must return true, and the server
        // must then record a clicker request carrying the intent's impression id.
        String clicker = link(web(view).page);
        assertTrue(web(view).getWebViewClient().shouldOverrideUrlLoading(find(view, WebView.class), clicker));
        await(() -> AdServer.records.stream().anyMatch(r -> r.get("path").equals("/kernel/v2/VB-INT-2/clicker")
                && r.get("impression_id").equals(intent.getStringExtra("impression_id"))));
        assertEquals("landing_page", shadowOf(app).getNextStartedActivity().getStringExtra("display"));

        // The SDK logs under its own tag when it sends the interstitial record request.
        assertTrue(ShadowLog.getLogsForTag("Velbevel").stream()
                .anyMatch(log -> log.msg.equals("Send interstitial ad record request")));
        // While the countdown is above zero, back is consumed and the activity stays open.
        assertTrue(view.getCountdown() > 0);
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        // Six seconds of looper time bring the countdown below one, after which a click on the
        // view's last child finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(view.getCountdown() < 1);
        view.getChildAt(view.getChildCount() - 1).performClick();
        assertTrue(activity.isFinishing());
        controller.destroy();
        // After the activity is destroyed, InterstitialManager no longer holds the ad, looked up
        // by the interstitial's hashCode.
        assertNull(InterstitialManager.getInstance().getAd(ad.hashCode()));
    }

    @Test
    public void clickOnAClickerUrlOpensTheLandingPageWithItsToolbar() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Listener listener = new Listener();
        METAAdBanner banner = banner(activity, "VB-BANNER", listener);
        LoadingWebView web = web(banner);
        await(() -> listener.received == 1);
        assertTrue(web.page.contains("display=crazy"));
        // A reloadBanner broadcast on the channel named by the web view's hashCode makes the
        // banner request again, this time to the banner receiver rather than the crazy one.
        BroadcastHelper.sendChannelBroadcast(activity, find(banner, WebView.class).hashCode(), "reloadBanner");
        await(() -> listener.received == 2);
        assertTrue(web.postedUrl.endsWith("/kernel/v2/banner/receiver"));

        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(find(banner, WebView.class), "mailto:ads@example.com"));
        // An added percent-encoded parameter must reach the landing intent decoded, so
        // "50%25%20off" arrives as "50% off".
        String clicker = link(web.page) + "&note=50%25%20off";
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(find(banner, WebView.class), clicker));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("landing_page", intent.getStringExtra("display"));
        assertEquals("50% off", intent.getStringExtra("note"));
        ActivityController<METAAdActivity> controller = open(intent);
        FullScreenAd page = find(controller.get().getWindow().getDecorView(), FullScreenAd.class);
        assertTrue(web(page).getLastLoadedUrl().endsWith("/kernel/v2/landing/VB-BANNER"));
        assertTrue(web(page).page.contains("The advertiser's page"));
        assertEquals(View.VISIBLE, find(page, ToolBar.class).getVisibility());
        // Opening the landing page pauses the banner's timer.
        assertEquals("javascript:timer.pause()", web.scripts.get(web.scripts.size() - 1));

        // closing the landing page shows the banner again and has it request a new ad
        controller.pause().stop().destroy();
        // Three posts are the first request, the reload and the request made after the landing
        // page closes.
        await(() -> web.posts == 3);
        assertTrue(web.scripts.contains("javascript:timer.resume()"));
        banner.destroyAd();
    }

    /**
     * The first click on the banner's link launches a crazy display lasting 8000 ms, still open
     * after 7 s of looper time and finishing by 9 s.
     */
    @Test
    public void firstBannerAdsClickOpensACrazyPageThatClosesAfterItsDuration() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Listener listener = new Listener();
        METAAdBanner banner = banner(activity, "VB-BANNER", listener);
        LoadingWebView web = web(banner);
        await(() -> listener.received == 1);

        web.getWebViewClient().shouldOverrideUrlLoading(find(banner, WebView.class), link(web.page));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("crazy", intent.getStringExtra("display"));
        assertEquals(8000, intent.getIntExtra("duration", 0));
        ActivityController<METAAdActivity> controller = open(intent);
        METAAdActivity crazy = controller.get();
        assertNotNull(find(crazy.getWindow().getDecorView(), CrazyView.class));
        await(() -> web(find(crazy.getWindow().getDecorView(), CrazyView.class)).page != null);
        // The clock moves only once the page is in, so checks at 7 s and at 9 s bracket the 8000
        // ms duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertFalse(crazy.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(crazy.isFinishing());
        controller.destroy();
        banner.destroyAd();
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void progressLabelIsTenSpOnADenseScreen() {
        Application app = RuntimeEnvironment.getApplication();
        TextView label = find(new TextProgressBar(app), TextView.class);
        // At xhdpi and default font scale, scaledDensity is 2, so the label must be about 20 px,
        // and the 0.5 tolerance absorbs rounding.
        assertEquals(10 * app.getResources().getDisplayMetrics().scaledDensity, label.getTextSize(), 0.5f);
    }

    /**
     * VB-BANNER is refused as an interstitial, so the listener hears failed, isReady stays false
     * and show starts no activity.
     */
    @Test
    public void interstitialThatTheLoaderRefusesReportsFailure() throws Exception {
        Listener listener = new Listener();
        METAAdInterstitial ad = loaded("VB-BANNER", listener);
        assertEquals(1, listener.failed);
        assertFalse(ad.isReady());
        ad.show();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void twoInterstitialsLoadingAtOnceEachReportTheirOwnAd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        METAAdInterstitial first = new METAAdInterstitial(app, "VB-INT-2");
        METAAdInterstitial backup = new METAAdInterstitial(app, "VB-INT-3");
        Listener firstListener = new Listener(), backupListener = new Listener();
        first.setListener(firstListener);
        backup.setListener(backupListener);
        first.load();
        backup.load();
        await(() -> firstListener.received == 1 && backupListener.received == 1);
        // Both loads run at once. Each listener must get exactly one received, and backup's stored
        // bundle must say mode 3, so the two answers were not swapped.
        assertEquals(3, InterstitialManager.getInstance().getAd(backup.hashCode()).getBundle().getInt("mode"));
        first.destroy();
        backup.destroy();
        // destroy removes each ad from InterstitialManager.
        assertNull(InterstitialManager.getInstance().getAd(first.hashCode()));
    }

    @Test
    public void videoPanelShowsAfterItsThumbnailAndRecordsItsViewWhenItCloses() throws Exception {
        String media = "http://65.adserver.example/kernel/v2/media/VB-INT-1";
        // Built by hand for a crazy_video display with mode 1, a 3000 ms duration, video and
        // thumbnail URLs, and a json string holding the app id and impression id imp-cpv.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), METAAdActivity.class)
                .putExtra("display", "crazy_video").putExtra("mode", 1).putExtra("duration", 3000)
                .putExtra("video_url", media + ".mp4").putExtra("image_url", media + ".png")
                .putExtra("json", "appid=VB-INT-1&impression_id=imp-cpv");
        ActivityController<METAAdActivity> controller = open(intent);
        CrazyVideoView panel = find(controller.get().getWindow().getDecorView(), CrazyVideoView.class);
        // The panel becomes visible only after its thumbnail has loaded.
        await(() -> panel.getVisibility() == View.VISIBLE);

        // Three seconds, the panel's duration, close it, after which the server must record a cpv
        // recorder request for imp-cpv and a video-finish broadcast must have gone out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> AdServer.records.stream().anyMatch(r -> "/kernel/v2/cpv/recorder".equals(r.get("path"))
                && "imp-cpv".equals(r.get("impression_id"))));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "Waystorm.Video.Finish".equals(i.getAction())));
        controller.destroy();
    }

    /**
     * VB-INT-1 loads a mode 1 video interstitial whose view turns visible only once its thumbnail
     * is in.
     */
    @Test
    public void videoInterstitialShowsOnceItsThumbnailHasLoaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        loaded("VB-INT-1", new Listener()).show();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("mode", 0));
        ActivityController<METAAdActivity> controller = open(intent);
        InterstitialVideoView view = find(controller.get().getWindow().getDecorView(), InterstitialVideoView.class);
        await(() -> view.getVisibility() == View.VISIBLE);
        controller.destroy();
    }
}
