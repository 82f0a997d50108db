// Stand-in for Vpon's embedded Cordova CallbackContext (org.apache.cordova.api.CallbackContext):
// one JavaScript callback id and the web view that answers it.
package vpadn;

import c.CordovaWebView;

public class CallbackContext {

    private final String callbackId;
    private final CordovaWebView webView;

    public CallbackContext(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    /** The callback id. */
    public String getCallbackId() {
        return callbackId;
    }

    public void sendPluginResult(PluginResult result) {
        // Always forwards; Cordova drops results after the callback's final one.
        webView.sendPluginResult(result, callbackId);
    }
}
