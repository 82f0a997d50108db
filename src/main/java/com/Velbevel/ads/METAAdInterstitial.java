/*
 * Entry point for one interstitial ad. loadAd makes sure DeviceInfo holds the device details, then
 * doLoad posts the placement id and device info to loadUrl; LoadInterstitialHandler receives the
 * answer together with this instance. show then looks up this instance's entry in
 * InterstitialManager and passes its Bundle to METAAdActivity. The entry is keyed by adId, which
 * equals hashCode(). Whether a new load or a show may go ahead depends on ready, loadingInProgress
 * and the entry's shown flag. The expected order of calls is setListener, load, show once isReady
 * is true, and destroy when finished.
 */
package com.Velbevel.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.Velbevel.ads.activities.METAAdActivity;
import com.Velbevel.ads.core.AdViewState;
import com.Velbevel.ads.core.AppListReporter;
import com.Velbevel.ads.core.InterstitialManager;
import com.Velbevel.ads.core.Logger;
import com.Velbevel.ads.core.TargetInfoManager;
import com.Velbevel.ads.core.UrlCodec;
import com.Velbevel.ads.info.DeviceInfo;
import com.Velbevel.utils.http.AsyncHttpClient;
import com.Velbevel.utils.http.RequestParams;

public class METAAdInterstitial {

    /**
     * Static initialisers run in textual order, so resetKey runs before loadUrl is decoded.
     */
    private static final boolean keyReset = UrlCodec.resetKey();
    /**
     * decodeUrl returns its argument unchanged, so loadUrl holds this literal until the static
     * block below replaces it.
     */
    private static String loadUrl = UrlCodec.decodeUrl("WURARA4XHUFYW1pRFl9URFVYWFFVVF5XURpbXVwfX1FGVlddH0IGG1FcRVVGR0BRRlhRWBtYV1NVVUYG");

    /**
     * Overwritten with hashCode() in the constructor. It is the key for this ad in
     * InterstitialManager.
     */
    int adId = 0;
    /**
     * Package-private, like ready and handler, so other classes in com.Velbevel.ads can read and
     * set it; setListener is the only writer in this class.
     */
    InterstitialAdListener adListener;
    /**
     * Cleared at the start of each request and after a successful show; show does nothing while it
     * is false.
     */
    boolean ready = false;
    Context context;
    /**
     * Handler() binds to the constructing thread's Looper. Loads deferred by initAsync run doLoad
     * on that thread.
     */
    Handler handler = new InterstitialRequestHandler(this);

    private String placementId;
    private TargetInfoManager requestBuilder;
    /**
     * Guards doLoad: while it is true, further calls return without posting a request.
     */
    boolean loadingInProgress = false;
    
    static {
        // Runs after the field initialisers above, so on a test server this plain address replaces
        // the decoded one.
        if (AdConfig.isTestServer()) {
            loadUrl = "http://65.adserver.example/kernel/v2/interstitial/loader";
        }
    }

    /**
     * Create an interstitial ad
     *
     * @param context Context
     * @param placementId the application id
     */
    public METAAdInterstitial(Context context, String placementId)
    {
        // Runs for every new instance as well as once in the static initialiser; the UrlCodec
        // shown holds no key, so the call only returns false.
        UrlCodec.resetKey();
        Logger.logInfo("Initialize WSAdInterstitial");
        this.context = context;
        // One TargetInfoManager per ad, reused by every load; only the placement id is per
        // instance, and the device details come from the shared DeviceInfo.
        requestBuilder = new TargetInfoManager(this.context);
        this.placementId = placementId;
        // This class does not override hashCode, so show's lookup by hashCode() and the lookups by
        // adId elsewhere reach the same manager entry.
        adId = hashCode();
    }

    final void doLoad(Boolean retryOnFailure)
    {
        // A call while a load is running returns without sending a request.
        if (loadingInProgress) {
            Logger.logError("On loading... abort loadAd request");
            return;
        }

        // Set before the manager check, so the already-loaded path below must clear it again
        // before returning.
        loadingInProgress = true;
        AdViewState existing = InterstitialManager.getInstance().getAd(adId);
        // An entry for this ad that show() has not yet marked shown blocks a new load.
        if (existing != null && !existing.isShown()) {
            Logger.logDebug("Already loaded a interstitial ad, abort load request");
            loadingInProgress = false;
            return;
        }
        // Cleared before the request goes out, so isReady reports false for as long as the request
        // is pending.
        ready = false;
        Logger.logInfo("Load WSAdInterstitial ad");
        RequestParams params = new RequestParams();
        // The placement id must be set before getTargetInfoUrl, because that call reads it into
        // the appid= pair of the encoded query string.
        requestBuilder.setAppId(placementId);
        params.put("wsinfo", requestBuilder.getTargetInfoUrl());
        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout of 8000 ms for the load request.
        client.setTimeout(8000);
        // retryOnFailure travels with the response handler, which also holds this instance so it
        // can update its fields when the answer arrives.
        client.post(loadUrl, params, new LoadInterstitialHandler(this, retryOnFailure));
    }

    /**
     * Async fetch interstitial ad
     *
     */
    public void load() {
        // Always passes true.
        loadAd(true);
    }

    /**
     * Register interstitial ad listener
     *
     * @param listener InterstitialAdListener
     */
    public void setListener(InterstitialAdListener listener)
    {
        adListener = listener;
    }

    /**
     * Async fetch interstitial ad
     *
     * @param retryOnFailure whether a failed request is sent once more
     */
    public void loadAd(Boolean retryOnFailure)
    {
        // An empty OS version defers doLoad until initAsync calls back through handler.
        if (DeviceInfo.getInstance().getOsVersion() == null || DeviceInfo.getInstance().getOsVersion().length() == 0) {
            // initAsync runs collect on a new thread. Because collect sets the OS version last,
            // the next loadAd after it finishes goes straight to doLoad.
            requestBuilder.initAsync(new InterstitialLoadCallback(this, retryOnFailure));
        } else {
            doLoad(retryOnFailure);
        }        
    }

    /**
     * Show interstitial ad on the screen
     *
     */
    public void show() {
            // Nothing is shown until ready is true, and only if no other ad activity is showing.
            if (!ready) {
            Logger.logInfo("Interstital ad is not ready");
            } else {
                Logger.logInfo("Show interstitial ad");
                if (!METAAdActivity.isAdActive()) {
                    METAAdActivity.markAdActive();
                    Intent intent = new Intent();
                    // The caller's context need not be an Activity, and Android requires
                    // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(context, METAAdActivity.class);
                    AdViewState state = InterstitialManager.getInstance().getAd(hashCode());
                    // Without a manager entry for this instance, no activity is started.
                    if (state == null) {
                        Logger.logDebug("Cannot find preloaded interstitial ad");
                    } else {
                        // adId equals hashCode(), so this marks the same entry. Once marked, the
                        // next doLoad may proceed, and destroy keeps the entry.
                        InterstitialManager.getInstance().getAd(adId).setShown(true);
                        // The Bundle is the one AdLoader built from the server's JSON, including
                        // the hash_code key that names this ad.
                        intent.putExtras(state.getBundle());
                        context.startActivity(intent);
                        // Cleared after the activity starts, so a second show() does nothing until
                        // a new load sets ready again.
                        ready = false;
                    }
                } else {
                    Logger.logInfo("There is another pop out ad showing,  not allow to show interstitial ad.");
                }
            }
    }

    /**
     * Returns whether the ad is ready
     *
     */
    public boolean isReady()
    {
        return ready;
    }

    /**
     * Destroy interstitial ad
     *
     */
    public void destroy() {

        Logger.logInfo("Destroy WSAdInterstitial ad");

        AdViewState state = InterstitialManager.getInstance().getAd(adId);
            // Entries already shown are kept; an entry that is missing or never shown is removed.
            if (state == null || !state.isShown()) {
                InterstitialManager.getInstance().removeAd(adId);
            }

        // Runs on every destroy, whether or not an entry was removed.
        AppListReporter.getInstance().checkUpdate(context);
    }
}
