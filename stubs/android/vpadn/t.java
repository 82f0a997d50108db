// Stand-in for Vpon's embedded Cordova LegacyContext (org.apache.cordova.api.LegacyContext, renamed t):
// the old plugin context that c.api.Plugin builds around its CordovaInterface.
package vpadn;

public class t {

    final CordovaInterface cordova;

    public t(CordovaInterface cordova) {
        this.cordova = cordova;
    }
}
