// Stand-in for Vpon's embedded Cordova LegacyContext (org.apache.cordova.api.LegacyContext):
// the old plugin context that c.api.Plugin builds around its CordovaInterface.
package vpadn;

public class LegacyContext {

    final CordovaInterface cordova;

    public LegacyContext(CordovaInterface cordova) {
        this.cordova = cordova;
    }
}
