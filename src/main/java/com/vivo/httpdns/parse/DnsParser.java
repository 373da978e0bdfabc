/*
 * Single-method contract that turns a reply body into a record, with the result being built, the
 * request and the config available to it.
 */
package com.vivo.httpdns.parse;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.result.DnsResult2;

/**
 * 把服务器应答解析成解析记录；无法解析时给出没有 IP 的记录
 */
public interface DnsParser {

    DnsRecord parse(DnsResult2 result, HttpRequest request, Config config, String body);
}
