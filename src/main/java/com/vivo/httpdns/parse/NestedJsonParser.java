/*
 * Reads a JSON object whose addresses are nested under a per-host map keyed by the requested host
 * name. The top-level host is copied into the result object. Addresses are extracted only when
 * that result reports HTTP 200, and every other path returns the single-argument record for the
 * request host.
 */
package com.vivo.httpdns.parse;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.result.DnsResult2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;

public class NestedJsonParser implements DnsParser {

    @Override
    public DnsRecord parse(DnsResult2 dnsResult2, HttpRequest request, Config config, 
        String responseStr) {
        if (TextUtils.isEmpty(responseStr)) {
            return DnsRecord.create(request.getHost());
        }

        JSONObject json = null;
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                json = new JSONObject(responseStr);
            } catch (Exception e) {
            }
        }
        if (json == null) {
            return DnsRecord.create(request.getHost());
        }

        String host = json.optString(HexDecryptUtils.decrypt(new byte[]{}, 26));
        if (dnsResult2 != null) {
            // Set before the status check, so the result carries the body's host even on the
            // fallback paths. optString makes it an empty string when the key is absent.
            dnsResult2.setHost(host);
        }
        int ttl = json.optInt(HexDecryptUtils.decrypt(new byte[]{}, 178));

        JSONObject hosts = json.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 102));
        JSONObject hostIps = null;
        JSONArray ips = null;
        // A null result or any status other than 200 skips the nested lookup entirely.
        if (dnsResult2 != null && dnsResult2.getStatusCode() == HttpURLConnection.HTTP_OK) {
            if (hosts == null) {
                return DnsRecord.create(request.getHost());
            }
            // The lookup uses the host from the request, not the host read from the body.
            hostIps = hosts.optJSONObject(request.getHost());
            if (hostIps == null) {
                return DnsRecord.create(request.getHost());
            }

            // The TTL comes from the per-host entry, and the record is stamped with the current
            // time in seconds.
            int cacheTtl = hostIps.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 160));
            ips = hostIps.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 224));
            if (ips == null) {
                return DnsRecord.create(request.getHost());
            }
            String[] ipsArray = new String[ips.length()];
            for (int i = 0; i < ips.length(); i++) {
                ipsArray[i] = ips.optString(i);
            }
            return DnsRecord.create(request.getHost(), ipsArray, cacheTtl, DnsRecord.currentTimeSeconds());
        }

        return DnsRecord.create(request.getHost());
    }

}
