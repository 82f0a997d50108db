// Stand-in for Taiwan Mobile's ad SDK TWMAdSize: the banner size the app asks for.
package com.taiwanmobile.pt.adp.view;

public enum TWMAdSize { BANNER }
