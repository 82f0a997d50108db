// Stand-in for Taiwan Mobile's ad SDK TWMAdRequest: no ad service is reached (see standin.ads.PlainAd).
package com.taiwanmobile.pt.adp.view;

public class TWMAdRequest {

    public enum ErrorCode { INVALID_REQUEST }
}
