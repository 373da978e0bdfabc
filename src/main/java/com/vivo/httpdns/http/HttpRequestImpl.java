/*
 * Request for a fixed URL. The host is parsed out of the URL, and getUrl appends the common
 * parameters as a query string.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.ParamsSource;

import java.util.HashMap;
import java.util.Map;

/**
 * 拉取配置的请求
 */
public class HttpRequestImpl extends HttpRequest {

    private final String baseUrl;

    public HttpRequestImpl(String baseUrl, Config config, ParamsSource params) {
        super(hostOf(baseUrl), config, params);
        this.baseUrl = baseUrl;
    }

    private static String hostOf(String url) {
        if (url == null) {
            return null;
        }
        // Host is taken with Uri.parse; a null URL gives a null host.
        return android.net.Uri.parse(url).getHost();
    }

    @Override
    public Map<String, String> getParams() {
        // Without a parameter source this returns an empty map, so getUrl returns the base URL
        // unchanged.
        return params == null ? new HashMap<String, String>() : params.getCommonParams();
    }

    @Override
    public String getUrl() {
        if (baseUrl == null || baseUrl.isEmpty()) {
            return null;
        }
        String query = toQuery(getParams());
        if (query.isEmpty()) {
            return baseUrl;
        }
        // A base URL with no '?' gets '?' plus the query; one that already has '?' gets '&' plus
        // the query.
        return baseUrl + (baseUrl.contains("?") ? "&" : "?") + query;
    }
}
