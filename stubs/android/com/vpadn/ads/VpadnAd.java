// Stand-in for Vpon's SDK VpadnAd: the ad a listener callback names.
package com.vpadn.ads;

public interface VpadnAd {
}
