/*
 * Singleton whose state is the extra parameters, the weakly held banners and the set of retried ad
 * ids. requestAd turns the server's JSON into a Bundle and hands it to InterstitialManager.loadAd
 * under the given adId. A failed post asks the LoadListener to retry, tracked in retried so each
 * adId retries once. handleUrl turns a clicked clicker URL into METAAdActivity extras and pauses
 * every registered banner's timer script. resumeRotation undoes the pause. processParams merges
 * the extras set by setExtraParams into a clicked URL's parameters.
 */
package com.Velbevel.ads.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.Velbevel.ads.activities.METAAdActivity;
import com.Velbevel.ads.views.AdWebView;
import com.Velbevel.utils.http.AsyncHttpClient;
import com.Velbevel.utils.http.RequestParams;
import com.Velbevel.utils.http.ResponseHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Fetches the interstitial that the loader's token names and hands it to InterstitialManager, opens
 * METAAdActivity for a click on a clicker URL, and pauses the banners' rotation while it is open.
 */
public class AdLoader {
    /**
     * The ad request goes to the test server's address.
     */
    private static final String adUrl = "http://65.adserver.example/kernel/v2/interstitial/ad";

    private static AdLoader instance;

    private List<NameValuePair> extraParams = new ArrayList<NameValuePair>();
    /**
     * Held weakly, so registered web views can still be garbage collected; runOnBanners drops the
     * references that have been cleared.
     */
    private final List<WeakReference<AdWebView>> banners = new ArrayList<WeakReference<AdWebView>>();
    /**
     * Holds the ad ids whose failed request has already triggered a retry; a successful parse
     * removes the id, so a later failure may retry again.
     */
    private final Set<Integer> retried = new HashSet<Integer>();
    /**
     * Kept so that a banner registered while the rotation is paused is paused as well.
     */
    private boolean rotationPaused = false;

    public static synchronized AdLoader getInstance() {
        if (instance == null) {
            instance = new AdLoader();
        }
        return instance;
    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * Adds a banner's web view to those whose rotation is paused while an ad page is open.
     */
    public void register(AdWebView webView) {
        banners.add(new WeakReference<AdWebView>(webView));
        if (rotationPaused) {
            // A javascript: URL runs the script in the page that is loaded; it calls the page's
            // own timer object.
            webView.loadUrl("javascript:timer.pause()");
        }
    }

    public String resolveUrl(String url, int widthDp, int heightDp) {
        // Returns the URL as given; the width and height are not applied.
        return url;
    }

    public String encodeParams(String params) {
        return UrlCodec.encodeUrl(params);
    }

    public void setExtraParams(List<NameValuePair> params) {
        extraParams = params;
    }

    /**
     * Adds the extra parameters (the last interstitial token) that a clicked URL does not carry.
     */
    public void processParams(List<NameValuePair> params) {
        // Extras are matched by name. For params {a=1} and extras {a=2, b=3}, the result is {a=1,
        // b=3}. The params list must accept add.
        for (NameValuePair extra : extraParams) {
            boolean present = false;
            for (NameValuePair p : params) {
                // The inner loop scans the whole list without stopping at the first match; each
                // parameter name must be non-null.
                present |= p.getName().equals(extra.getName());
            }
            if (!present) {
                params.add(extra);
            }
        }
    }

    /**
     * Posts the token to the ad request and loads the answer, a JSON object of the ad's extras, as
     * the preloaded interstitial adId. A failed request is made again once per ad; an answer without
     * an ad ({"success":"false"}) is not.
     */
    public void requestAd(final Context context, View container, final int adId, List<NameValuePair> postData,
            boolean retry, final LoadListener listener) {
        RequestParams params = new RequestParams();
        for (NameValuePair p : postData) {
            params.put(p.getName(), p.getValue());
        }
        new AsyncHttpClient().post(adUrl, params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                try {
                    JSONObject json = new JSONObject(content);
                    // An answer such as {"success":"false"} ends here: it is logged, the listener
                    // is not called, and the adId stays in retried if it was there.
                    if (!json.has("display")) {
                        Logger.logInfo("No interstitial ad: " + content);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // Every key is copied. For {"display":"video","w":320,"auto":true}, display
                    // becomes a string, w an int and auto a boolean. Longs, doubles, nested
                    // objects and JSON null are stored as their string form, for example "null".
                    for (Iterator<String> keys = json.keys(); keys.hasNext();) {
                        String key = keys.next();
                        Object value = json.get(key);
                        if (value instanceof Integer) {
                            bundle.putInt(key, (Integer) value);
                        } else if (value instanceof Boolean) {
                            bundle.putBoolean(key, (Boolean) value);
                        } else {
                            bundle.putString(key, String.valueOf(value));
                        }
                    }
                    // Written after the loop, so it replaces any hash_code key sent by the server.
                    bundle.putInt("hash_code", adId);
                    retried.remove(adId);
                    InterstitialManager.getInstance().loadAd(context, adId, bundle);
                } catch (Exception e) {
                    Logger.logWarningException("Interstitial ad parse error", e);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                Logger.logInfo("Interstitial ad request failed: " + error);
                // Set.add returns false for an id that is already present. The first failure calls
                // onRetry and the second is only logged. With a null listener the id is never
                // recorded.
                if (listener != null && retried.add(adId)) {
                    listener.onRetry();
                }
            }
        });
    }

    /**
     * A click on a clicker URL opens METAAdActivity with the URL's parameters as extras ("true"
     * and "false" as booleans, digits as ints), display "landing_page" unless it names another,
     * and hash_code the clicked web view's, and pauses the rotation until the activity closes.
     */
    public boolean handleUrl(Context context, View container, int hashCode, List<NameValuePair> params,
            boolean isClickerPath, Object extra) {
        // Returning false tells the caller that this URL is not handled here.
        if (!isClickerPath) {
            return false;
        }
        Bundle extras = new Bundle();
        // Put before the loop, so a display parameter in the URL replaces the default.
        extras.putString("display", "landing_page");
        for (NameValuePair p : params) {
            String value = p.getValue() == null ? "" : p.getValue();
            if (value.equals("true") || value.equals("false")) {
                extras.putBoolean(p.getName(), Boolean.parseBoolean(value));
            } else if (value.matches("-?\\d{1,9}")) {
                extras.putInt(p.getName(), Integer.parseInt(value));
            } else {
                extras.putString(p.getName(), value);
            }
        }
        // Written after the loop, so a hash_code parameter in the URL is replaced by the clicked
        // view's hash.
        extras.putInt("hash_code", hashCode);
        // Banners are paused before the activity starts; nothing in this class resumes them except
        // resumeRotation.
        pauseRotation();
        Intent intent = new Intent(context, METAAdActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(extras);
        context.startActivity(intent);
        return true;
    }

    public boolean isRotationPaused() {
        return rotationPaused;
    }

    public void resumeRotation() {
        rotationPaused = false;
        runOnBanners("javascript:timer.resume()");
    }

    private void pauseRotation() {
        rotationPaused = true;
        runOnBanners("javascript:timer.pause()");
    }

    private void runOnBanners(String script) {
        // The explicit iterator is needed so cleared references can be removed while iterating.
        for (Iterator<WeakReference<AdWebView>> it = banners.iterator(); it.hasNext();) {
            AdWebView webView = it.next().get();
            if (webView == null) {
                it.remove();
            } else {
                webView.loadUrl(script);
            }
        }
    }
}
