/*
 * Keeps at most one prepared interstitial per integer id. loadAd builds a ProgressBarWebView sized
 * by the bundle's "mode", starts loading it and stores it, with the bundle, in an AdViewState
 * under the id. getAd hands that state to whoever shows the ad, and removeAd drops it. Load
 * completion reaches the listener registered with setListener for the same id through an
 * InterstitialListener, which looks the listener up in the map when the page completes. Impression
 * and video records are posted to baseUrl, which is chosen once in the static block.
 */
package com.Velbevel.ads.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.Velbevel.ads.AdConfig;
import com.Velbevel.ads.views.ProgressBarWebView;
import com.Velbevel.utils.ViewUtils;
import com.Velbevel.utils.http.AsyncHttpClient;
import com.Velbevel.utils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class InterstitialManager {
    @SuppressLint("UseSparseArrays")
    private Map ads = new HashMap();
    /**
     * One listener per ad id, so that two interstitials loading at once each hear of their own ad.
     */
    Map listeners = new HashMap();

    private static InterstitialManager instance = null;

    /**
     * The instance is created on the first call; the second check inside the synchronized block
     * keeps two threads that both pass the outer check from each creating a manager.
     */
    public static InterstitialManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialManager.class) {
                if (instance == null) {
                    instance = new InterstitialManager();
                }
            }
        }
        return instance;
    }

    private InterstitialManager() {
    }

    public AdViewState getAd(int id) {
        return (AdViewState) ads.get(id);
    }

    /**
     * The bundle must not be null. Its "mode" int defaults to 0, which logs a warning and returns
     * before anything is stored, so an earlier ad under the id stays in place. A mode other than 0
     * to 4 leaves the page size unset and the view non-interactive, but the view is still loaded
     * and stored.
     */
    public void loadAd(Context context, int id, Bundle bundle) {
        boolean interactive = false;
        ProgressBarWebView webview = new ProgressBarWebView(context);

        switch (bundle.getInt("mode", 0)) {
            case 0:
                // Mode 0 loads nothing
                Logger.logWarning("Get interstitial ad mode 0");
                return;
            case 1:
                // Mode 1 is a strip whose height keeps an 86:550 ratio to a second width. For
                // example, if scaledWidth gives 570 for .890625, the height is (570 - 10) * 86 /
                // 550 = 87.56, truncated to 87.
                webview.setPageSize(ViewUtils.scaledWidth(context, .95D) - 10,
                        (int) ((ViewUtils.scaledWidth(context, .890625D) - 10) * 86.0D / 550.0D));
                break;
            case 2:
                webview.setPageSize(ViewUtils.scaledWidth(context, .890625D) - 10,
                        ViewUtils.scaledWidth(context, .746875D) - 10);
                break;
            case 3:
                // Only modes 3 and 4 make the web view interactive. Mode 3 takes the full scaled
                // width and height; mode 4 takes half the scaled height.
                webview.setPageSize(ViewUtils.scaledWidth(context, 1.0D),
                        ViewUtils.scaledHeight(context, 1.0D));
                interactive = true;
                break;
            case 4:
                webview.setPageSize(ViewUtils.scaledWidth(context, .95D) - 10,
                        ViewUtils.scaledHeight(context, .5D));
                interactive = true;
                break;
        }
        webview.setInteractive(interactive);
        webview.setProgressBarLoadingListener(new InterstitialListener(this, id));
        if (bundle.getString("url") != null) {
            webview.loadUrl(bundle.getString("url"));
        } else {
            webview.loadUrl("123");
        }
        AdViewState state = new AdViewState(this);
        state.setBundle(bundle);
        state.setWebView(webview);
        // An earlier ad under the same id is removed first, which destroys its web view if it
        // was never shown.
        if (ads.get(id) != null) {
            removeAd(id);
        }
        ads.put(id, state);
        Logger.logVerbose("Interstitial ad map size: " + ads.size());
    }

    /**
     * Can be called before or after loadAd for the same id. A later call replaces the earlier
     * listener, and a null listener silences completion, because InterstitialListener checks for
     * null.
     */
    public void setListener(int id, Completable listener) {
        listeners.put(id, listener);
    }

    public void sendImpressionRecord(String appid, String impressionId) {
        Logger.logVerbose("Send interstitial ad record request");
        // With impressionId x7 and appid a1 the record reads impression_id=x7&appid=a1. The values
        // are not URL-encoded here; the whole string goes through AdLoader's encodeParams and is
        // sent as the single wsinfo field.
        String record = String.format("%s=%s&%s=%s", "impression_id", impressionId, "appid",
                appid);
        RequestParams params = new RequestParams();
        params.put("wsinfo", AdLoader.getInstance().encodeParams(record));
        AsyncHttpClient client = new AsyncHttpClient();
        // The post is asynchronous and RecordResponseHandler only logs the outcome, so the caller
        // gets no result.
        client.post(baseUrl, params, new RecordResponseHandler(this));
    }

    public void sendVideoRecord(String appid, String impressionId, int viewedSeconds) {
        Logger.logVerbose("Send interstitial video record request");
        // viewedSeconds is formatted through %s, so 30 adds &viewed_seconds=30 after the appid
        // pair.
        String record = String.format("%s=%s&%s=%s&%s=%s", "impression_id", impressionId,
                "appid", appid, "viewed_seconds", viewedSeconds);
        RequestParams params = new RequestParams();
        params.put("wsinfo", AdLoader.getInstance().encodeParams(record));
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(baseUrl, params, new RecordResponseHandler(this));
    }

    /**
     * Only the web view of an ad not yet shown is destroyed here; one handed to METAAdActivity is
     * just dropped from the map. An unknown id is ignored.
     */
    public void removeAd(int id) {
        AdViewState state = (AdViewState) ads.get(id);
        if (state != null) {
            if (!state.isShown()) {
                state.getWebView().destroy();
            }
            ads.remove(id);
        }
    }

    // -------------- Static ---------------
    private static String baseUrl;
    static {
        // baseUrl is set once, when the class loads. The test-server value replaces the default
        // only if velbevel.testServer is true at that moment, so setting the property later has no
        // effect on this class.
        baseUrl = UrlCodec
                .decodeUrl("WURARA4XHUFYW1pRFl9URFVYWFFVVF5XURpbXVwfX1FGVlddH0IGG1FcRVVGR0BRRlhRWBtGXVFeQlBRRg==");
        if (AdConfig.isTestServer()) {
            baseUrl = UrlCodec
                    .decodeUrl("WURARA4XHQcFGkNVQUFcX1ZdGltdXB9fUUZWV10fQgYbUVxFVUZHQFFGWFFYG0ZdUV5CUFFG");
        }
    }
}
