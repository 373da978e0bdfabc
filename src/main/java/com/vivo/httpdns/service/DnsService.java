/*
 * Public lookup API keyed by appKey, so several callers share one service while keeping separate
 * config, collector, degradation filter and test hooks. Lookups come in sync and async forms: by
 * host, by type, with a DnsCallback, or with caller-supplied IPs. init takes the Android context
 * and the options.
 */
package com.vivo.httpdns.service;

import android.content.Context;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.test.ApiInterface;

/**
 * 按 appKey 解析域名的服务
 */
public interface DnsService {

    boolean init(Context context, ConfigOptions options);

    DnsResult resolve(String appKey, String hostname);

    void setCollector(String appKey, BaseCollector collector);

    String[] getCachedIps(String appKey, String hostname);

    void resolveAsync(String appKey, String hostname, Callback callback);

    String[] resolveByType(String appKey, String hostname, int type);

    void resolveByTypeAsync(String appKey, String hostname, int type, Callback callback);

    void resolveWithCallback(String appKey, String hostname, DnsCallback<DnsResult> callback);

    DnsResult resolveWithIps(String appKey, String hostname, String[] ips);

    void resolveWithIpsAsync(String appKey, String hostname, String[] ips, DnsCallback<DnsResult> callback);

    void setDegradationFilter(String appKey, DegradationFilter filter);

    void setConfig(String appKey, ConfigOptions options);

    void setApiInterface(String appKey, ApiInterface apiInterface);
}
