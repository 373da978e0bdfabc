/*
 * Holds the app key, target URL and headers of one request, fixed once through create; the fields
 * are package-private so code in the same package reads them directly.
 */
package com.vivo.mobilead.antifraud.network;

import java.util.Map;

/** Where and how the id request is sent. */
public final class RequestConfig {
    final String appKey;
    final String url;
    final Map<String, String> headers;

    private RequestConfig(String appKey, String url, Map<String, String> headers) {
        this.appKey = appKey;
        this.url = url;
        this.headers = headers;
    }

    public static RequestConfig create(String appKey, String url, Map<String, String> headers) {
        return new RequestConfig(appKey, url, headers);
    }
}
