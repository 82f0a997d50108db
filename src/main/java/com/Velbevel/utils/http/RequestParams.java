/*
 * Holds the fields that AsyncHttpClient.post writes as its request body.
 */
package com.Velbevel.utils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields of a POST, sent url-encoded in the order they were put. A null value is sent empty.
 */
public class RequestParams {
    /**
     * Putting an existing key again replaces its value but keeps its first position.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    /**
     * Gives an empty string when no field was put. For example, put("q","a b") and then
     * put("n","1") give "q=a+b&n=1".
     */
    String toForm() throws UnsupportedEncodingException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // The "&" is added only once the builder already holds a pair.
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return form.toString();
    }
}
