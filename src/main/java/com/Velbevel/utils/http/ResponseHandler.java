/*
 * Both callbacks do nothing by default, so callers subclass and override only what they need.
 */
package com.Velbevel.utils.http;

import org.apache.http.Header;

/**
 * Callbacks of an AsyncHttpClient request, run on the looper of the thread that sent it. A 2xx
 * answer goes to onSuccess; any other status, an I/O error or a timeout goes to onFailure.
 */
public class ResponseHandler {

    public void onSuccess(int statusCode, Header[] headers, String content) {
    }

    /**
     * content may be null, for example when the connection failed before any body was read.
     */
    public void onFailure(Throwable error, String content) {
    }
}
