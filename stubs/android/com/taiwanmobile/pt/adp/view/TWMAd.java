// Stand-in for Taiwan Mobile's ad SDK TWMAd: the ad a listener callback names.
package com.taiwanmobile.pt.adp.view;

public interface TWMAd {
}
