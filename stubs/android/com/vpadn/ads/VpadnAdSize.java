// Stand-in for Vpon's SDK VpadnAdSize: the banner sizes the app asks for.
package com.vpadn.ads;

public enum VpadnAdSize { SMART_BANNER, IAB_MRECT }
