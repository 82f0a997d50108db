// Stand-in for Vpon's embedded Cordova CordovaInterface (org.apache.cordova.api.CordovaInterface):
// the host hands it to plugins; c.api.Plugin calls only its thread pool.
package vpadn;

import java.util.concurrent.ExecutorService;

public interface CordovaInterface {

    /** The thread pool plugins run their background work on. */
    ExecutorService getThreadPool();
}
