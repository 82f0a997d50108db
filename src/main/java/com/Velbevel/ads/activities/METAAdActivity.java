/*
 * Activity that shows one ad chosen by the intent's "display" extra: a landing page, a "crazy"
 * page, an expando or crazy video overlay, or a preloaded interstitial fetched from
 * InterstitialManager by hash code. onCreate registers a close-broadcast receiver, tells the
 * banner channel to stop rotating, and posts a DisplayRunnable that calls back into the matching
 * show method. Static flags track active and dismissed state across instances. onDestroy releases
 * the views that were built, may resume loader rotation, sends showBanner and sometimes
 * reloadBanner to the banner channel, and unregisters the receiver.
 */
package com.Velbevel.ads.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;

import com.Velbevel.ads.core.AdLoader;
import com.Velbevel.ads.core.AdViewState;
import com.Velbevel.ads.core.BroadcastHelper;
import com.Velbevel.ads.core.InterstitialManager;
import com.Velbevel.ads.core.Logger;
import com.Velbevel.ads.views.CrazyView;
import com.Velbevel.ads.views.LandingPageView;
import com.Velbevel.ads.views.ProgressBarWebView;
import com.Velbevel.ads.views.TimedAdView;
import com.Velbevel.ads.views.InterstitialAdView;
import com.Velbevel.ads.views.InterstitialVideoView;
import com.Velbevel.ads.views.CrazyVideoView;
import com.Velbevel.ads.views.ExpandoVideoView;
import com.Velbevel.utils.ViewUtils;

public class METAAdActivity extends Activity {

    /**
     * Process-wide flags shared by every instance and read through the static methods below;
     * releaseViews clears both through resetAdState when an instance is destroyed.
     */
    private static boolean sAdActive = false;
    private static boolean sAdDismissed = false;

    /**
     * Package-visible so ExpandoVideoLayoutListener can read the expando size. Each show method
     * fills at most one of these view fields, and releaseViews tears down whichever are non-null.
     */
    ExpandoVideoView expandoVideoView;
    CrazyVideoView crazyVideoView;
    private LandingPageView landingPageView;
    private CrazyView crazyView;
    private InterstitialAdView interstitialView;
    private TimedAdView interstitialUrlView;
    private InterstitialVideoView interstitialVideoView;
    /**
     * Kept so onDestroy can unregister it; it stays null if onCreate threw before registration
     * finished.
     */
    private BroadcastReceiver closeReceiver;

    /**
     * Taken from the "hash_code" extra in onCreate. A value of 0, which getInt returns when the
     * extra is absent, means neither onCreate nor onDestroy sends any banner-channel broadcast.
     */
    private int adHashCode;
    /**
     * Set only by showLandingPage; it makes onDestroy send reloadBanner after showBanner.
     */
    private boolean reloadBannerNeeded = false;

    /**
     * Cleared only by ActivityCloseListener, so a loader rotation that is paused stays paused when
     * the close broadcast is what ended this activity.
     */
    boolean adRotateEnabled = true;

    /**
     * Mark the ad activity as active.
     */
    public static void markAdActive() {
        sAdActive = true;
    }

    /**
     * Reset ad activity state
     */
    public static void resetAdState() {
        sAdActive = false;
        sAdDismissed = false;
    }

    /**
     * @return Return True if the ad activity is marked active, otherwise return False.
     */
    public static boolean isAdActive() {
        return sAdActive;
    }

    /**
     * Mark the ad as dismissed.
     */
    public static void markDismissed() {
        sAdDismissed = true;
    }

    /**
     * True after markDismissed until the next resetAdState.
     */
    public static boolean isDismissed() {
        return sAdDismissed;
    }

    /**
     * The receiver that BroadcastHelper returns is stored in closeReceiver so onDestroy can
     * unregister it.
     */
    private void registerCloseReceiver() {
        BroadcastHelper helper = new BroadcastHelper(this);
        closeReceiver = helper.registerGlobalReceiver("closeAllWSAdActivity", new ActivityCloseListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.logDebug("WSAdActivity onCreate");

        // Any exception here is caught and only logged, and the activity stays open with no
        // content. One example is an intent with no extras, where getExtras returns null and the
        // first getString throws.
        try {
            // register close broadcast receiver
            registerCloseReceiver();

            // get extras from intent and show the ad
            Bundle extras = getIntent().getExtras();
            String display = extras.getString("display");
            adHashCode = extras.getInt("hash_code");
            if (adHashCode != 0) {
                // disable banner ad rotation
                BroadcastHelper.sendChannelBroadcast(this, adHashCode, "disableAdRotate");
            }
            // Posting to a Handler on this thread runs the show method after onCreate returns. Its
            // exceptions are therefore not caught by this try block, only by each show method's
            // own handling.
            new Handler().post(new DisplayRunnable(this, display, extras));
        } catch (Exception e) {
            Logger.logWarningException("Create WSAd exception", e);
        }
    }

    /**
     * Shows the "url" page full screen in portrait. The "transparent" extra keeps the current
     * theme; otherwise a black no-title theme is set. The toolbar and close button stay hidden
     * unless their extras are true, and the duration defaults to 0.
     */
    final void showLandingPage(Bundle extras) {
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // landing page is shown in portrait only
            reloadBannerNeeded = true;
            String url = extras.getString("url");
            landingPageView = new LandingPageView(this);
            if (extras.getBoolean("transparent", false)) {
                landingPageView.setTransparent(true);
            } else {
                this.setTheme(android.R.style.Theme_Black_NoTitleBar);
            }
            if (extras.getBoolean("toolbar", false)) {
                landingPageView.setToolBarVisibility(true);
            }
            if (extras.getBoolean("close_button", false)) {
                landingPageView.setCloseButtonVisibility(true);
            }
            landingPageView.setDuration(extras.getInt("duration", 0));
            landingPageView.loadUrl(url);
            this.setContentView(landingPageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            Logger.logWarningException("Create landingpage ad exception", e);
        }
    }

    /**
     * Same setup as the landing page, but with no toolbar option, and it does not set
     * reloadBannerNeeded.
     */
    final void showCrazy(Bundle extras) {
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // crazy page is shown in portrait only
            String url = extras.getString("url");
            crazyView = new CrazyView(this);
            if (extras.getBoolean("transparent", false)) {
                crazyView.setTransparent(true);
            } else {
                this.setTheme(android.R.style.Theme_Black_NoTitleBar);
            }
            if (extras.getBoolean("close_button", false)) {
                crazyView.setCloseButtonVisibility(true);
            }
            crazyView.setDuration(extras.getInt("duration", 0));
            crazyView.loadUrl(url);
            this.setContentView(crazyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            Logger.logWarningException("Create crazy ad exception", e);
        }
    }

    /**
     * Builds a translucent overlay window sized to the video view and pinned by the "position"
     * gravity extra, which defaults to Gravity.BOTTOM.
     */
    final void showCrazyVideo(Bundle extras) {
        try {
            this.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
            final int mode = extras.getInt("mode", 1);
            final int position = extras.getInt("position", Gravity.BOTTOM);
            // OR-ing in CENTER_HORIZONTAL keeps the window centred across the screen. For example,
            // Gravity.TOP (0x30) | CENTER_HORIZONTAL (0x01) gives 0x31.
            getWindow().getAttributes().gravity = position | Gravity.CENTER_HORIZONTAL;
            this.crazyVideoView = new CrazyVideoView(this, position, mode);
            // Only an exact Gravity.TOP adds 30dp to the window height. Any other value, including
            // a combined gravity, uses the view's plain expando height.
            if (position == Gravity.TOP) {
                getWindow().setLayout(crazyVideoView.getExpandoWidth(), crazyVideoView.getExpandoHeight() + (int) ViewUtils.dpToPx(30.0F, this));
            } else {
                getWindow().setLayout(crazyVideoView.getExpandoWidth(), crazyVideoView.getExpandoHeight());
            }
            // NOT_TOUCH_MODAL lets touches outside this small window reach the screen behind it,
            // and WATCH_OUTSIDE_TOUCH still reports them to this window. Because the mask equals
            // the flag, each call sets only its own bit.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    , WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                    , WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
            crazyVideoView.setOnFullScreenButtonClickListener(new CrazyVideoLayoutListener(this));

            // The video URL is set only when the key exists. The image_url and json values are
            // passed on as null when absent.
            if (extras.containsKey("video_url")) {
                crazyVideoView.setVideoURL(extras.getString("video_url"));
            }
            crazyVideoView.setDuration(extras.getInt("duration", 0));
            crazyVideoView.fetchContent(extras.getString("image_url"));
            crazyVideoView.setJson(extras.getString("json"));
            this.setContentView(crazyVideoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        } catch (Exception e) {
            Logger.logWarningException("Create expando ad exception", e);
        }
    }

    /**
     * Uses the same window setup as showCrazyVideo, but builds an ExpandoVideoView whose
     * full-screen button resizes the window through ExpandoVideoLayoutListener, and it loads a
     * thumbnail rather than fetching content and JSON.
     */
    final void showExpando(Bundle extras) {
        try {
            this.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
            final int mode = extras.getInt("mode", 1);
            final int position = extras.getInt("position", Gravity.BOTTOM);
            getWindow().getAttributes().gravity = position | Gravity.CENTER_HORIZONTAL;
            expandoVideoView = new ExpandoVideoView(this, position, mode);
            if (position == Gravity.TOP) {
                getWindow().setLayout(expandoVideoView.getExpandoWidth(), expandoVideoView.getExpandoHeight() + (int) ViewUtils.dpToPx(30.0F, this));
            } else {
                getWindow().setLayout(expandoVideoView.getExpandoWidth(), expandoVideoView.getExpandoHeight());
            }
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    , WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                    , WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
            expandoVideoView.setOnFullScreenButtonClickListener(new ExpandoVideoLayoutListener(this));
            if (extras.containsKey("video_url")) {
                expandoVideoView.setVideoURL(extras.getString("video_url"));
            }
            expandoVideoView.setDuration(extras.getInt("duration", 0));
            expandoVideoView.loadThumbnail(extras.getString("image_url"));
            this.setContentView(expandoVideoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        } catch (Exception e) {
            Logger.logWarningException("Create expando ad exception", e);
        }
    }

    /**
     * Shows the preloaded interstitial stored under the "hash_code" extra, using the view type
     * that the "mode" extra selects.
     */
    final void showInterstitial(final Bundle extras) {
        int mode = extras.getInt("mode");
        String impId = extras.getString("impression_id");
        String appId = extras.getString("appid");
        int hashCode = extras.getInt("hash_code");
        // All three values are required. A missing impression_id or appid (getString gives null)
        // or a zero or absent hash_code finishes the activity at once, with no impression sent.
        if (impId == null || appId == null || hashCode == 0) {
            Logger.logError("appid or impression parameter is null");
            this.finish();
            return;
        }

        AdViewState ad = InterstitialManager.getInstance().getAd(hashCode);
        if (ad != null) {
            // Mode 1 wraps the preloaded web view in a full-window video view.
            // minimum_view_seconds is 0 when absent.
            if (mode == 1) {
                try {
                    this.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
                    ProgressBarWebView webView = ad.getWebView();
                    if (webView == null) {
                        Logger.logError("Getting null with webview");
                        return;
                    }
                    interstitialVideoView = new InterstitialVideoView(this, webView, extras.getInt("minimum_view_seconds"), 1);
                    getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    interstitialVideoView.setVideoURL(extras.getString("video_url"));
                    interstitialVideoView.loadThumbnail(extras.getString("image_url"));
                    this.setContentView(interstitialVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                } catch (Exception e) {
                    Logger.logWarningException("Create interstitial video ad exception", e);
                }
                // send impression record
                InterstitialManager.getInstance().sendImpressionRecord(appId, impId);
            } else if (mode == 2) {
                try {
                    this.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
                    ProgressBarWebView webView = ad.getWebView();
                    if (webView == null) {
                        Logger.logError("Getting null with webview");
                        return;
                    }
                    interstitialView = new InterstitialAdView(this, webView, extras.getInt("minimum_view_seconds"), 2);
                    this.setContentView(interstitialView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                } catch (Exception e) {
                    Logger.logWarningException("Create interstitial view ad exception", e);
                }
                // send impression record
                InterstitialManager.getInstance().sendImpressionRecord(appId, impId);
            } else if (mode == 3) {
                try {
                    this.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
                    if (ad.getWebView() == null) {
                        Logger.logError("Getting null with webview");
                        return;
                    }
                    // Mode 3 loads the "url" extra in its own TimedAdView. The preloaded web view
                    // only has to be non-null, and the view's countdown gates the back key.
                    interstitialUrlView = new TimedAdView(this, extras.getString("url"), extras.getInt("minimum_view_seconds"), 3);
                    interstitialUrlView.setAppId(appId);
                    interstitialUrlView.setImpId(impId);
                    this.setContentView(interstitialUrlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                } catch (Exception e) {
                    Logger.logWarningException("Create interstitial view ad exception", e);
                }
                // send impression record
                InterstitialManager.getInstance().sendImpressionRecord(appId, impId);
            } else if (mode == 4) {
                try {
                    this.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
                    ProgressBarWebView webView = ad.getWebView();
                    if (webView == null) {
                        Logger.logError("Getting null with webview");
                        return;
                    }
                    // Like mode 1, but it also passes "video_position" and gives the view the app
                    // and impression ids.
                    interstitialVideoView = new InterstitialVideoView(this, webView, extras.getInt("minimum_view_seconds"), 4, extras.getString("video_position"));
                    getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    interstitialVideoView.setVideoURL(extras.getString("video_url"));
                    interstitialVideoView.loadThumbnail(extras.getString("image_url"));
                    interstitialVideoView.setAppId(appId);
                    interstitialVideoView.setImpId(impId);
                    this.setContentView(interstitialVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                } catch (Exception e) {
                    Logger.logWarningException("Create interstitial big video ad exception", e);
                }
                // send impression record
                InterstitialManager.getInstance().sendImpressionRecord(appId, impId);
            } else {
                // Any other mode, including 0 when the extra is absent, finishes without an
                // impression.
                this.finish();
            }
        } else {
            Logger.logDebug("Getting null PreloadedInterstitialAd");
            this.finish();
        }
    }

    /**
     * Runs from onDestroy. It resets the static flags, releases each view that was built, and
     * removes the preloaded ad from InterstitialManager when interstitialView or
     * interstitialVideoView exists (modes 1, 2 and 4). The mode 3 view is not in this list, so its
     * entry stays registered.
     */
    private void releaseViews() {
        resetAdState();
        if (landingPageView != null) {
            landingPageView.destroyWebView();
        }
        if (crazyView != null) {
            crazyView.destroyWebView();
        }
        if (expandoVideoView != null) {
            expandoVideoView.release();
        }
        if (crazyVideoView != null) {
            crazyVideoView.release();
        }
        if (interstitialView != null) {
            interstitialView.destroy();
            removePreloadedAd();
        }
        if (interstitialVideoView != null) {
            interstitialVideoView.destroy();
            removePreloadedAd();
        }
        // Rotation resumes only when the loader reports it paused and the close broadcast did not
        // clear adRotateEnabled.
        if (adRotateEnabled && AdLoader.getInstance().isRotationPaused()) {
            AdLoader.getInstance().resumeRotation();
        }
    }

    /**
     * Uses the hash code saved in onCreate, the same key showInterstitial looked up. The getAd
     * check means removeAd runs only for an entry that still exists.
     */
    private void removePreloadedAd() {
        AdViewState ad = InterstitialManager.getInstance().getAd(adHashCode);
        if (ad != null) {
            InterstitialManager.getInstance().removeAd(adHashCode);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result;

        // swallow the back key while the interstitial's countdown is still positive
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && interstitialUrlView != null) {
            // The countdown is read on every key event. For example, with 3 seconds left the back
            // key is consumed and never reaches super, so it does not close the activity; at 0 it
            // passes through normally. Other keys and other display types always reach super.
            if (interstitialUrlView.getCountdown() > 0) {
                result = true;
            } else {
                result = super.dispatchKeyEvent(event);
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && interstitialView != null) {
            if (interstitialView.getCountdown() > 0) {
                result = true;
            } else {
                result = super.dispatchKeyEvent(event);
            }
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        Logger.logVerbose("Destroy WSAdAcitivty");

        // Views are released and the static flags reset before the banner channel gets showBanner.
        // For a landing page, reloadBanner follows showBanner.
        releaseViews();
        if (adHashCode != 0) {
            BroadcastHelper.sendChannelBroadcast(this, adHashCode, "showBanner");
            if (reloadBannerNeeded) {
                BroadcastHelper.sendChannelBroadcast(this, adHashCode, "reloadBanner");
            }
        }

        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
            Logger.logVerbose("Unregister disable ad rotate broadcast receiver");
        }

        // The superclass call comes last, after all of this activity's cleanup.
        super.onDestroy();
    }
}
