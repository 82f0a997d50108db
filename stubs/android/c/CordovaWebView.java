// Stand-in for the web view of Vpon's embedded Cordova (org.apache.cordova.CordovaWebView, renamed c):
// only what c.api.Plugin calls. A statement or a plugin result goes to the page as JavaScript.
package c;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import vpadn.PluginResult;

public class CordovaWebView extends WebView {

    public CordovaWebView(Context context) {
        super(context);
    }

    /** Runs a JavaScript statement in the page, on the main thread. */
    public void sendJavascript(final String statement) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadUrl("javascript:" + statement);
            }
        });
    }

    /** Hands a plugin result to the page's callback of the given id. */
    public void sendPluginResult(PluginResult result, String callbackId) {
        // keepCallback is always false here. Cordova passes the result's own flag, which lets one
        // callback receive repeated results.
        sendJavascript("cordova.callbackFromNative('" + callbackId + "'," + (result.status != PluginResult.Status.ERROR) + ","
                + result.status.ordinal() + ",[" + (result.message == null ? "" : result.message) + "],false);");
    }
}
