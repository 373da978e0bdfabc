/*
 * Fallback parser that treats the whole reply body as the list of IPs for the request's host.
 */
package com.vivo.httpdns.parse;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.config.HashUtils;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.result.DnsResult2;

/**
 * 未知服务商：应答正文就是 IP 列表
 */
public class DefaultProvider implements DnsParser {

    @Override
    public DnsRecord parse(DnsResult2 result, HttpRequest request, Config config, String body) {
        // A null or empty body gives a record with the host but no IPs, as the parser contract
        // requires.
        if (TextUtils.isEmpty(body)) {
            return DnsRecord.create(request.getHost());
        }
        // The body is trimmed before it is split, so surrounding whitespace is removed first.
        return DnsRecord.create(request.getHost(), HashUtils.splitToArray(body.trim()));
    }
}
