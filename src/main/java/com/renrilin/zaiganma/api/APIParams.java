/*
 * Holds one call's URL with its header and parameter maps, which GsonRequest and MultiPartRequest
 * read when sending.
 */
package com.renrilin.zaiganma.api;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次接口请求的参数：地址、请求头和请求参数
 */
public class APIParams {
    private final String url;
    private final Map<String, String> headers = new HashMap<String, String>();
    private final Map<String, String> params = new HashMap<String, String>();

    public APIParams(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void addHeader(String name, String value) {
        // Null values are stored as empty strings, so header and form building never meet a null.
        headers.put(name, value == null ? "" : value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setParams(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    /**
     * Returns the live HashMap, so the order of parameters in the query string is unspecified.
     */
    public Map<String, String> getParams() {
        return params;
    }
}
