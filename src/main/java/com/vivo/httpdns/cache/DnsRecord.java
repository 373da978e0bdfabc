/*
 * Holds one HTTP DNS answer for a host: its address list, its TTL, the second-based time it was
 * stored, a per-network cache key and status bits. The create factories fill IPv4 fields and build
 * the key with HashUtils.buildHostKey, which reads the current network name. Freshness is judged
 * two ways, both in whole seconds from currentTimeSeconds: isTimedOut uses the record's own TTL
 * and isExpired uses the configured cache time. isInvalid leans on HashUtils.isIpv4.
 */
package com.vivo.httpdns.cache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.service.NetworkType;
import com.vivo.httpdns.config.HashUtils;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * HttpDns返回的数据对象
 */
public class DnsRecord {

    /**
     * Stays -1 until setExpireTime is called. Neither freshness check reads it, but equals and
     * hashCode do.
     */
    private long expireTime = -1L;

    private String host;

    /**
     * Stores a NetworkType ordinal, not the enum itself; create sets the IPV4 ordinal.
     */
    private int ipType;

    private String[] ips;

    /**
     * Seconds, compared in isTimedOut against a difference of whole seconds.
     */
    private int ttl;

    /**
     * Seconds since the epoch, the same unit as currentTimeSeconds.
     */
    private long timestamp;

    private String cacheKey;

    private boolean fromCache = false;

    private int code = 200;

    /**
     * Holds the latest value passed to updateState or setState; isFailed treats 8 as failure.
     */
    private int state = 0;

    /**
     * Bit set that only addFlag changes, and only with bits 2 and 4; no shown method clears it.
     */
    private int flags = 0;

    private String source;

    public static DnsRecord create(String host) {
        // The empty address array makes isEmpty and isInvalid both return true for this record.
        return create(host, new String[0], 0, currentTimeSeconds());
    }

    /**
     * @param ips 数据
     */
    public static DnsRecord create(String host, String[] ips) {
        return create(host, ips, 0);
    }

    /**
     * @param ttl 生存周期
     */
    public static DnsRecord create(String host, String[] ips, int ttl) {
        return create(host, ips, ttl, currentTimeSeconds());
    }

    /**
     * @param timestamp 时间戳
     */
    public static DnsRecord create(String host, String[] ips, int ttl, long timestamp) {
        DnsRecord record = new DnsRecord();
        record.host = host;
        record.ipType = NetworkType.IPV4.ordinal();
        record.ips = ips;
        record.ttl = ttl;
        record.timestamp = timestamp;
        // The key is always built for IPV4; a later setIpType does not rebuild it.
        record.cacheKey = HashUtils.buildHostKey(host, NetworkType.IPV4);
        return record;
    }

    /**
     * 是否失效判定
     */
    public boolean isInvalid() {
        if (this.ips == null) {
            return true;
        }

        if (this.ips.length == 0) {
            return true;
        }

        return !HashUtils.isIpv4(this.ips[0]);
    }

    public boolean isEmpty() {
        return ips == null || ips.length == 0;
    }

    /**
     * 主要是判断超时
     */
    public boolean isTimedOut() {
        // With timestamp 1000 and ttl 60, now 1060 gives 60 > 60, which is false; now 1061 times
        // out. With ttl 0, the record times out one second after it is stored.
        return currentTimeSeconds() - timestamp > ttl;
    }

    public boolean isExpired(Config config) {
        // TimeUnit.SECONDS.toSeconds(1) is 1, so getCacheTime is taken as seconds.
        long sCacheTimeSeconds =
                config.getCacheTime() * TimeUnit.SECONDS.toSeconds(1L);
        long now = currentTimeSeconds(); //使用秒级别
        long lastTimeSeconds = timestamp;
        // A zero or negative cache time makes every record count as expired.
        if (sCacheTimeSeconds <= 0) {
            return true;
        }
        return (now - lastTimeSeconds) > sCacheTimeSeconds;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public boolean isFailed() {
        return state == 8;
    }

    public void updateState(int newState) {
        // state is always overwritten, while flags keeps any 2 or 4 ever seen. For example,
        // updateState(2) then updateState(8) leaves state 8 (isFailed true) and flags 2.
        setState(newState);// 更新状态码
        addFlag(newState);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || DnsRecord.class != obj.getClass()) {
            return false;
        }

        // fromCache, code, state, flags and source are left out, and ips is compared by content,
        // so two fetches with the same data are equal.
        DnsRecord record = (DnsRecord) obj;

        //此处只比较业务关键数据的情况
        return this.expireTime == record.expireTime && this.ipType == record.ipType &&
                this.ttl == record.ttl && this.timestamp == record.timestamp
                && safeEquals(this.host, record.host) &&
                Arrays.equals(this.ips, record.ips) &&
                safeEquals(this.cacheKey, record.cacheKey);
    }

    private boolean safeEquals(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    @Override
    public int hashCode() {
        // Covers the same fields as equals (primitives boxed, ips by content), so equal records
        // hash the same.
        final int result = Arrays
                .hashCode(new Object[]{expireTime, host, ipType, ttl, timestamp, cacheKey});
        return 31 * result + Arrays.hashCode(ips);
    }

    @Override
    public String toString() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 133) + expireTime +
                Base64DecryptUtils.decrypt(new byte[]{}, 101) + host + '\'' +
                HexDecryptUtils.decrypt(new byte[]{}, 203) + Arrays.toString(ips) +
                Base64DecryptUtils.decrypt(new byte[]{}, 159) + ipType +
                Base64DecryptUtils.decrypt(new byte[]{}, 239) + ttl +
                Base64DecryptUtils.decrypt(new byte[]{}, 202) + timestamp +
                Base64DecryptUtils.decrypt(new byte[]{}, 102) + cacheKey + '\'' +
                HexDecryptUtils.decrypt(new byte[]{}, 179) + fromCache +
                '}';
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setIpType(int ipType) {
        this.ipType = ipType;
    }

    public void setIps(String[] ips) {
        this.ips = ips;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    // 只接受2和4两种标记，按位叠加
    public void addFlag(int newFlag) {
        // Any other value, such as 8, is ignored; accepted bits are ORed in and kept.
        if (newFlag == 2 || newFlag == 4) {
            this.flags |= newFlag;
        }
    }

    public int getFlags() {
        return flags;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getTtl() {
        return ttl;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getHost() {
        return host;
    }

    public String[] getIps() {
        return ips;
    }

    public int getIpType() {
        return ipType;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSource(String src) {
        source = src;
    }

    public String getSource() {
        return source;
    }


    /**
     * Integer division drops the milliseconds; every time field in this class uses this unit.
     */
    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000L;
    }
}
