// Stand-in for Vpon's embedded Cordova CordovaPlugin (org.apache.cordova.api.CordovaPlugin):
// the base class c.api.Plugin extends, with the members it uses.
package vpadn;

import c.CordovaWebView;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {

    public CordovaInterface cordova;
    public CordovaWebView webView;

    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        this.cordova = cordova;
        this.webView = webView;
    }

    /** Runs an action; false when the plugin does not know it. */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }
}
