/*
 * Holds one DNS answer for a domain and serialises it for reporting. Instances are built with the
 * constructor and then filled through setters that return the same object, so calls can be
 * chained. toJson turns the fields into a JSONObject: some fields are always written, others only
 * when a flag allows. DnsResult2 gathers a list of these records, reads the first record's host
 * and expire time, and embeds each record's toJson output in its own JSON.
 */
package com.vivo.httpdns.collector;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DnsRecord {
    /**
     * Public key-name constants for the serialised fields; neither toJson nor toString reads them,
     * because both build their keys and labels through decrypt calls instead.
     */
    public static final String KEY_PRIORITY = null;
    public static final String KEY_CNAME = null;
    public static final String KEY_REGION = null;
    public static final String KEY_WEIGHT = null;
    public static final String KEY_FROM_LOCAL = null;
    public static final String KEY_FROM_SERVER = null;
    public static final String KEY_IP = null;
    public static final String KEY_CACHED = null;
    public static final String KEY_EXPIRED = null;
    public static final String KEY_HOST = null;
    public static final String KEY_TTL = null;
    public static final String KEY_TYPE = null;
    public static final String KEY_SESSION_ID = null;
    public static final String KEY_URL = null;
    /**
     * Taken once when the instance is built and never changed, because no setter exists, so it
     * marks when the record was created.
     */
    private final long createTime = System.currentTimeMillis();
    private String cname;
    private String scheme;
    private boolean cached;
    private String domain;
    private boolean expired;
    private boolean fromLocal;
    private boolean fromServer;
    /**
     * Stored by setExpireTime; DnsResult2.create reads this value from the first record of its
     * list.
     */
    private long expireTime;
    private String host;
    private String ip;
    private String url;
    private long ttl;
    private int type;
    private String region;
    private String sessionId;
    /**
     * Decides whether toJson also writes cname, region and weight; toString writes those three
     * fields whatever this flag is.
     */
    private boolean stale;
    private int weight;
    private int priority;

    /**
     * Domain has no setter, so it is fixed here, while type can still be replaced later through
     * setType.
     */
    public DnsRecord(int type, String domain) {
        this.domain = domain;
        this.type = type;
    }

    /**
     * Every setter except setStale returns this, so a record can be filled in one chain, for
     * example new DnsRecord(type, domain).setIp(ip).setTtl(ttl).setHost(host).
     */
    public DnsRecord setScheme(String scheme) {
        this.scheme = scheme;
        return this;
    }

    public DnsRecord setCached(boolean cached) {
        this.cached = cached;
        return this;
    }

    public DnsRecord setIp(String ip) {
        this.ip = ip;
        return this;
    }

    public DnsRecord setType(int type) {
        this.type = type;
        return this;
    }

    public DnsRecord setExpired(boolean expired) {
        this.expired = expired;
        return this;
    }

    public DnsRecord setRegion(String region) {
        this.region = region;
        return this;
    }

    public DnsRecord setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getRegion() {
        return this.region;
    }

    public boolean isCached() {
        return this.cached;
    }

    public int getPriority() {
        return this.priority;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public String getUrl() {
        return this.url;
    }

    public String getDomain() {
        return this.domain;
    }

    public int getType() {
        return this.type;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public boolean isFromLocal() {
        return this.fromLocal;
    }

    public boolean isExpired() {
        return this.expired;
    }

    public boolean isFromServer() {
        return this.fromServer;
    }

    /**
     * Builds a fresh JSONObject on each call, so changing a field afterwards does not change
     * objects already returned.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 223), this.ip);
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 90), this.cached);
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 161), this.expired);
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 13), this.host);
            object.put(HexDecryptUtils.decrypt(new byte[]{}, 201), this.ttl);
            object.put(HexDecryptUtils.decrypt(new byte[]{}, 63), this.type);
            object.put(HexDecryptUtils.decrypt(new byte[]{}, 112), this.sessionId);
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 23), this.url);
            object.put(HexDecryptUtils.decrypt(new byte[]{}, 245), this.priority);
            // These three fields are written only for stale records; a caller reading the JSON
            // must treat missing cname, region or weight as "not written", not as null.
            if (this.stale) {
                object.put(HexDecryptUtils.decrypt(new byte[]{}, 110), this.cname);
                object.put(Base64DecryptUtils.decrypt(new byte[]{}, 240), this.region);
                object.put(HexDecryptUtils.decrypt(new byte[]{}, 248), this.weight);
            }
            // The source flags are written only when true, so their absence in the JSON means
            // false.
            if (this.fromLocal) {
                object.put(Base64DecryptUtils.decrypt(new byte[]{}, 190), true);
            }
            if (this.fromServer) {
                object.put(Base64DecryptUtils.decrypt(new byte[]{}, 176), true);
            }
        } catch (JSONException e) {
            // On a JSONException the trace is printed and the object is still returned with the
            // entries put before the failure.
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public String toString() {
        // Concatenates labels and field values in a fixed order, quoting the string fields; it
        // includes cname, region and weight even when stale is false, unlike toJson.
        return HexDecryptUtils.decrypt(new byte[]{}, 32) + this.ip + "'" + Base64DecryptUtils.decrypt(new byte[]{}, 138) + this.cached + Base64DecryptUtils.decrypt(new byte[]{}, 214) + this.expired + HexDecryptUtils.decrypt(new byte[]{}, 188) + this.host + "'" + HexDecryptUtils.decrypt(new byte[]{}, 105) + this.ttl + Base64DecryptUtils.decrypt(new byte[]{}, 86) + this.cname + "'" + HexDecryptUtils.decrypt(new byte[]{}, 110) + this.url + "'" + HexDecryptUtils.decrypt(new byte[]{}, 3) + this.type + Base64DecryptUtils.decrypt(new byte[]{}, 101) + this.sessionId + "'" + HexDecryptUtils.decrypt(new byte[]{}, 176) + this.region + "'" + Base64DecryptUtils.decrypt(new byte[]{}, 55) + this.weight + HexDecryptUtils.decrypt(new byte[]{}, 184) + this.priority + HexDecryptUtils.decrypt(new byte[]{}, 231) + this.fromLocal + HexDecryptUtils.decrypt(new byte[]{}, 136) + this.fromServer + "}";
    }

    public DnsRecord setHost(String host) {
        this.host = host;
        return this;
    }

    public DnsRecord setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public DnsRecord setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public DnsRecord setCname(String cname) {
        this.cname = cname;
        return this;
    }

    public DnsRecord setFromServer(boolean fromServer) {
        this.fromServer = fromServer;
        return this;
    }

    public String getCname() {
        return this.cname;
    }

    public DnsRecord setTtl(long ttl) {
        this.ttl = ttl;
        return this;
    }

    /**
     * Stored as given, with no check against createTime or ttl.
     */
    public DnsRecord setExpireTime(long expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public DnsRecord setFromLocal(boolean fromLocal) {
        this.fromLocal = fromLocal;
        return this;
    }

    public int getWeight() {
        return this.weight;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public DnsRecord setWeight(int weight) {
        this.weight = weight;
        return this;
    }

    public String getHost() {
        return this.host;
    }

    public String getIp() {
        return this.ip;
    }

    public long getTtl() {
        return this.ttl;
    }

    /**
     * Returns void, unlike the other setters, so it has to be called as a separate statement
     * rather than inside a setter chain.
     */
    public void setStale(boolean stale) {
        this.stale = stale;
    }
}
