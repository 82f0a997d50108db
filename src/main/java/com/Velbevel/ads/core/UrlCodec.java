/*
 * Static helpers for outgoing request data; encodeUrl is the only method that transforms its
 * input.
 */
package com.Velbevel.ads.core;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The SDK's addresses and patterns stand here encoded; their key is not part of this code, so
 * decodeUrl leaves them as they are (the SDK reaches its test server through its plain
 * test-server URLs instead, see AdConfig.isTestServer). encodeUrl encodes the SDK's own outgoing
 * data, the "wsinfo" values: UTF-8 text in URL-safe Base64 without padding, so that it stays
 * intact as a raw form body.
 */
public class UrlCodec {

    /**
     * No key is held, so there is none to reset.
     */
    public static boolean resetKey() {
        return false;
    }

    public static String decodeUrl(String encoded) {
        return encoded;
    }

    public static String encodeUrl(String text) {
        if (text == null) {
            // A null input gives "", not an exception.
            return "";
        }
        // "ab" (bytes 0x61 0x62) encodes as "YWI", without the trailing "=" of standard Base64.
        // URL_SAFE uses "-" and "_" in place of "+" and "/", and NO_WRAP keeps the result on one
        // line.
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
