/*
 * Collects the DNS records returned for one host, together with request metadata, and serialises
 * them for reporting. Instances come only from the static create method, which stamps the request
 * time and takes over the record list; the other fields are filled later through setters. toJson
 * writes the metadata and an array made from each DnsRecord's own toJson, and toString gives a
 * readable form that includes the list's string form. When the logger's property flag is set,
 * create also logs expiry and TTL details taken from the records.
 */
package com.vivo.httpdns.collector;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DnsResult2 {
    public static final String KEY_HOST = null;
    public static final String KEY_REQUEST_TIME = null;
    public static final String KEY_SOURCE = null;
    public static final String KEY_NET_TYPE = null;
    public static final String KEY_STATUS = null;
    public static final String KEY_CARRIER = null;
    public static final String KEY_IP = null;
    public static final String KEY_CNAME = null;
    public static final String KEY_ELAPSED = null;
    public static final String KEY_RECORDS = null;
    public static final String TARGET_DOMAIN = null;

    private static final String TAG = null;
    private String host;
    private String source;
    private String ip;
    private int status;
    private String carrier;
    private String cname;
    private long elapsed;
    private String requestTime;
    private String netType;
    private List<DnsRecord> records;

    /**
     * Private so that every instance goes through create, which always sets requestTime and
     * source.
     */
    private DnsResult2() {
    }

    /**
     * A null or empty list is accepted: the result then keeps records null and elapsed 0, and
     * nothing is logged.
     */
    public static DnsResult2 create(String host, List<DnsRecord> list) {
        DnsResult2 result2 = new DnsResult2();
        result2.host = host;
        // Stored as the decimal string of the current epoch milliseconds, not as a number, so
        // toJson writes it as a JSON string.
        result2.requestTime = String.valueOf(System.currentTimeMillis());
        result2.source =
                "";
        if (list != null && !list.isEmpty()) {
            // Only the first record is inspected here; the others may have different hosts or
            // expire times, and those are ignored.
            long expireTime = list.get(0).getExpireTime();
            String recordHost = list.get(0).getHost();
            if (HttpDnsLogger.isPropertyFlagSet) {
                HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 137),
                        Base64DecryptUtils.decrypt(new byte[]{}, 45) + recordHost + HexDecryptUtils.decrypt(new byte[]{}, 242) + expireTime + Base64DecryptUtils.decrypt(new byte[]{}, 8));
            }
            // elapsed is copied from the first record's expire time, not measured, so its unit and
            // meaning follow whatever the caller passed to setExpireTime.
            result2.elapsed = expireTime;
            // The list reference itself is kept, so records the caller adds or removes later show
            // up in toJson and toString.
            result2.records = list;
            if (HttpDnsLogger.isPropertyFlagSet) {
                // only the first record with the matching domain is logged
                for (DnsRecord dnsRecord : list) {
                    // Looks for the first record whose domain equals a fixed string; the break
                    // ends the scan after that match, and if no record matches nothing more is
                    // logged.
                    if (Base64DecryptUtils.decrypt(new byte[]{}, 25).equals(dnsRecord.getDomain())) {
                        HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 4),
                                Base64DecryptUtils.decrypt(new byte[]{}, 48) + recordHost + Base64DecryptUtils.decrypt(new byte[]{}, 133) + dnsRecord.getTtl() + Base64DecryptUtils.decrypt(new byte[]{}, 5));
                        // Logs expire time minus TTL, using the first record's expire time with
                        // the matched record's TTL; for example 60000 and 300 give 59700.
                        HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 47),
                                HexDecryptUtils.decrypt(new byte[]{}, 64) + recordHost + HexDecryptUtils.decrypt(new byte[]{}, 83) + (expireTime - dnsRecord.getTtl()) + HexDecryptUtils.decrypt(new byte[]{}, 46));
                        break;
                    }
                }
            }
        }
        return result2;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getCname() {
        return this.cname;
    }

    public int getStatus() {
        return this.status;
    }

    public long getElapsed() {
        return this.elapsed;
    }

    public String getNetType() {
        return this.netType;
    }

    /**
     * Returns a string rather than a JSONObject, building the object afresh on each call.
     */
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 129), this.host);
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 110), this.requestTime);
            object.put(HexDecryptUtils.decrypt(new byte[]{}, 107), this.source);
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 240), this.netType);
            object.put(HexDecryptUtils.decrypt(new byte[]{}, 242), this.status);
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 6), this.carrier);
            object.put(HexDecryptUtils.decrypt(new byte[]{}, 253), this.ip);
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 177), this.cname);
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 240), this.elapsed);
            JSONArray array = new JSONArray();
            List<DnsRecord> list = this.records;
            // A null record list still produces an empty JSON array, so the records key is present
            // even when create got no records.
            if (list != null) {
                for (DnsRecord record : list) {
                    array.put(record.toJson());
                }
            }
            object.put(HexDecryptUtils.decrypt(new byte[]{}, 33), array);
        } catch (JSONException e) {
            // The error is logged only in debug mode; in both cases the method returns the fields
            // put before the failure.
            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 145), HexDecryptUtils.decrypt(new byte[]{}, 50), e);
            }
            return object.toString();
        }
        return object.toString();
    }

    @Override
    public String toString() {
        // Appending records uses List.toString, which calls each DnsRecord.toString, and a null
        // list appears as "null".
        return Base64DecryptUtils.decrypt(new byte[]{}, 65) + this.host + "'" + HexDecryptUtils.decrypt(new byte[]{}, 113) + this.requestTime + "'" + HexDecryptUtils.decrypt(new byte[]{}, 62) + this.source + "'" + Base64DecryptUtils.decrypt(new byte[]{}, 207) + this.netType + "'" + Base64DecryptUtils.decrypt(new byte[]{}, 142) + this.status + Base64DecryptUtils.decrypt(new byte[]{}, 46) + this.carrier + "'" + HexDecryptUtils.decrypt(new byte[]{}, 235) + this.ip + "'" + HexDecryptUtils.decrypt(new byte[]{}, 230) + this.cname + "'" + HexDecryptUtils.decrypt(new byte[]{}, 120) + this.elapsed + HexDecryptUtils.decrypt(new byte[]{}, 7) + this.records + "}";
    }

    public String getIp() {
        return this.ip;
    }

    public String getSource() {
        return this.source;
    }

    public String getHost() {
        return this.host;
    }

    public String getRequestTime() {
        return this.requestTime;
    }

    /**
     * Status stays 0 until this is called, and toJson writes whatever value is current at that
     * time.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getCarrier() {
        return this.carrier;
    }
}
