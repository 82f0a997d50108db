// Stand-in for Vpon's embedded Cordova PluginResult (org.apache.cordova.api.PluginResult):
// a status and an optional message, kept as JSON text for the page.
package vpadn;

import org.json.JSONObject;

public class PluginResult {

    /**
     * Only three here; Cordova's Status also has INVALID_ACTION, JSON_EXCEPTION and more.
     */
    public enum Status { NO_RESULT, OK, ERROR }

    public final Status status;
    /** The message as JSON text, or null when there is none. */
    public final String message;

    public PluginResult(Status status) {
        this.status = status;
        this.message = null;
    }

    public PluginResult(Status status, String message) {
        this.status = status;
        this.message = JSONObject.quote(message);
    }

    public PluginResult(Status status, JSONObject message) {
        this.status = status;
        this.message = message.toString();
    }
}
