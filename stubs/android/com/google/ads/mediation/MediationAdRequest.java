// Stand-in for the legacy AdMob mediation SDK's MediationAdRequest: the request a custom event is
// handed (the app's custom event reads nothing from it).
package com.google.ads.mediation;

/**
 * Empty here, while the SDK's request carries targeting such as keywords, birthday and location.
 */
public class MediationAdRequest {
}
