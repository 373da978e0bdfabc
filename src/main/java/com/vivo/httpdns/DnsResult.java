/*
 * Holds one lookup's host and IPs, plus a code and message set afterward through chaining setters.
 * It is built either from a host and an IP array or from a cache record.
 */
package com.vivo.httpdns;

import com.vivo.httpdns.cache.DnsRecord;

/**
 * 解析结果：域名、IP、结果码和说明
 */
public class DnsResult {

    private final String host;
    private final String[] ips;
    private int code;
    private String msg;

    public DnsResult(String host, String[] ips) {
        this.host = host;
        this.ips = ips;
    }

    /**
     * Host and IPs come from the record's getters; the code stays 0 and the message null until
     * they are set.
     */
    public DnsResult(DnsRecord record) {
        this.host = record.getHost();
        this.ips = record.getIps();
    }

    public static DnsResult empty(String host) {
        // The result has an empty, non-null IP array and code 5.
        return new DnsResult(host, new String[]{}).setCode(5);
    }

    public DnsResult setCode(int code) {
        this.code = code;
        return this;
    }

    public DnsResult setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public String getHost() {
        return host;
    }

    public String[] getIps() {
        return ips;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
