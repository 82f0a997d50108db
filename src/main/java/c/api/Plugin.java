package c.api;

import c.CordovaWebView;

import org.json.JSONArray;
import org.json.JSONObject;

import vpadn.CallbackContext;
import vpadn.CordovaInterface;
import vpadn.CordovaPlugin;
import vpadn.PluginResult;
import vpadn.PluginResult.Status;
import vpadn.LegacyContext;

/**
 * Adapter that lets plugins written against the older execute(action, args, callbackId) signature
 * run under CordovaPlugin's CallbackContext dispatch.
 */
@Deprecated
public abstract class Plugin extends CordovaPlugin {
    /**
     * Plugin Context
     */
    public LegacyContext ctx;

    /**
     * Determines if we should execute in a background thread.
     * @param action The action to check
     * @return       T=execute on the calling thread, F=execute on the thread pool
     */
    public boolean isSynch(String action) {
        // Default false, so every action goes through the Runnable path in execute(String,
        // JSONArray, CallbackContext) unless a subclass overrides this.
        return false;
    }

    /**
     * Executes the request.
     *
     * @param action          The action to execute.
     * @param args            The exec() arguments.
     * @param callbackId      The callback id used when calling back into JavaScript.
     * @return                The result to send back, or null for no result.
     */
    public abstract PluginResult execute(String action, JSONArray args, String callbackId);

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        // Super runs first, then cordova and webView are assigned again and ctx is built, so ctx
        // stays null until initialize or setContext has run.
        super.initialize(cordova, webView);
        setContext(cordova);
        setView(webView);
    }

    public void setContext(CordovaInterface context) {
        this.cordova = context;
        // Rebuilt on every call, so ctx always wraps the interface passed most recently.
        ctx = new LegacyContext(cordova);
    }

    public void setView(CordovaWebView webView) {
        this.webView = webView;
    }

    /**
     * Executes the request, on the thread pool unless isSynch() says otherwise.
     *
     * @param action          The action to execute.
     * @param args            The exec() arguments.
     * @param callbackContext The callback context used when calling back into JavaScript.
     * @return                Always true.
     */
    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) {
        final String callbackId = callbackContext.getCallbackId();
        // When isSynch returns true, the result is computed on the calling thread and sent through
        // callbackContext. Otherwise it is sent through webView by callback id.
        if (isSynch(action)) {
            PluginResult result = execute(action, args, callbackId);
            // A null result becomes NO_RESULT, so the callback still receives an answer.
            callbackContext.sendPluginResult(result != null ? result : new PluginResult(Status.NO_RESULT));
        } else {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    PluginResult result = execute(action, args, callbackId);
                    sendPluginResult(result != null ? result : new PluginResult(Status.NO_RESULT), callbackId);
                }
            };
            // The result arrives later from the Runnable; this method does not wait for it.
            cordova.getThreadPool().execute(runnable);
        }
        // Always true, whatever the action or its result.
        return true;
    }

    /**
     * Sends a JavaScript statement to the web view.
     */
    public void sendJavascript(String statement) {
        webView.sendJavascript(statement);
    }

    /**
     * Send a successful plugin result back to JavaScript.
     */
    public void success(PluginResult result, String callbackId) {
        // The status inside the result decides how it is reported, not the method name;
        // error(PluginResult, String) is identical.
        webView.sendPluginResult(result, callbackId);
    }

    /**
     * @see #success(PluginResult, String)
     */
    public void success(JSONObject message, String callbackId) {
        webView.sendPluginResult(new PluginResult(Status.OK, message), callbackId);
    }

    /**
     * @see #success(PluginResult, String)
     */
    public void success(String message, String callbackId) {
        webView.sendPluginResult(new PluginResult(Status.OK, message), callbackId);
    }

    /**
     * Send an error result to the JS bridge.
     */
    public void error(PluginResult result, String callbackId) {
        webView.sendPluginResult(result, callbackId);
    }

    /**
     * @see #error(PluginResult, String)
     */
    public void error(JSONObject message, String callbackId) {
        webView.sendPluginResult(new PluginResult(Status.ERROR, message), callbackId);
    }

    /**
     * @see #error(PluginResult, String)
     */
    public void error(String message, String callbackId) {
        webView.sendPluginResult(new PluginResult(Status.ERROR, message), callbackId);
    }

    /**
     * Sends a plugin result back to JavaScript.
     */
    public void sendPluginResult(PluginResult result, String callbackId) {
        webView.sendPluginResult(result, callbackId);
    }
}
