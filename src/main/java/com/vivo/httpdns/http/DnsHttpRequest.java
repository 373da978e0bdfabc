/*
 * Builds the request that resolves one host through an HttpDNS server. The server list comes from
 * Config according to the scheme, the URL uses one server chosen by the TCP retry count, and the
 * query joins the ParamsSource params with the extra ones. Flags set before sending turn on cache
 * filtering by known IPs and allow plain http, and a separate counter limits http retries to one.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.config.HashUtils;
import com.vivo.httpdns.params.ParamsSource;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 向 HttpDNS 服务器解析一个域名的请求；服务器来自配置，重试时轮换
 */
public class DnsHttpRequest extends HttpRequest {

    private static final int MAX_HTTP_RETRY = 1;

    private final Map<String, String> extraParams = new LinkedHashMap<>();
    private boolean withIps;
    private String[] ips;
    private boolean allowHttp;
    private int httpRetryCount;

    public DnsHttpRequest(String host, Config config, ParamsSource params) {
        super(host, config, params);
    }

    public void setWithIps(boolean withIps) {
        this.withIps = withIps;
    }

    public void setIps(String[] ips) {
        this.ips = ips;
    }

    public void setAllowHttp(boolean allowHttp) {
        this.allowHttp = allowHttp;
    }

    public void addParam(String key, String value) {
        extraParams.put(key, value);
    }

    /**
     * 带 IP 的请求先查缓存，返回时去掉这些 IP
     */
    @Override
    public boolean isCacheEnabled() {
        return withIps;
    }

    @Override
    public String[] getFilter() {
        return ips;
    }

    @Override
    public boolean isExtraEnabled() {
        return allowHttp;
    }

    public boolean canRetryHttp() {
        // With MAX_HTTP_RETRY at 1, this is true only until nextHttpRetry has been called once.
        return httpRetryCount < MAX_HTTP_RETRY;
    }

    public void nextHttpRetry() {
        httpRetryCount++;
    }

    public int getWeight() {
        // The weight equals the number of http retries made so far.
        return httpRetryCount;
    }

    public String getCname() {
        return host;
    }

    /**
     * 当前使用的服务器
     */
    public String getRegion() {
        String[] servers = getServers();
        // Servers are rotated by the TCP retry count; e.g. with three servers and retry count 4
        // the index is 4 % 3 = 1. An empty list gives null.
        return servers.length == 0 ? null : servers[getTcpRetryCount() % servers.length];
    }

    public boolean isLocalResolve() {
        return usedMode(2);
    }

    public boolean isServerResolve() {
        return isResponseReceived();
    }

    private boolean isHttps() {
        // allowHttp forces http even when the config asks for https.
        return config.isHttps() && !allowHttp;
    }

    @Override
    protected String[] getServers() {
        // The server list follows the same scheme decision as getUrl, so an https URL is always
        // built from the https server list.
        return HashUtils.splitToArray(isHttps() ? config.getHttpsServerIps() : config.getHttpServerIps());
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            map.putAll(params.getRequestParams(this));
        }
        // Extra params are put last, so they override source params with the same name.
        map.putAll(extraParams);
        return map;
    }

    @Override
    public String getUrl() {
        String server = getRegion();
        // With no server, getUrl returns null, which HttpClient turns into a "no server"
        // HttpException.
        if (server == null || server.isEmpty()) {
            return null;
        }
        return (isHttps() ? "https://" : "http://") + server + "/?" + toQuery(getParams());
    }
}
