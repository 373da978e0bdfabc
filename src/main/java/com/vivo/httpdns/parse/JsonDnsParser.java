/*
 * Reads a flat JSON object with a host, a TTL and an address array into a DnsRecord. An empty
 * body, an unparseable body, a missing array or an empty array falls back to the single-argument
 * record for the request host. An address-bearing record is built only when at least one array
 * entry exists.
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

public class JsonDnsParser implements DnsParser {

    @Override
    public DnsRecord parse(DnsResult2 dnsResult2, HttpRequest request, Config config, String responseStr) {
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

        String host = json.optString(Base64DecryptUtils.decrypt(new byte[]{}, 132));
        // optInt yields 0 when the TTL key is absent.
        int ttl = json.optInt(HexDecryptUtils.decrypt(new byte[]{}, 209));

        JSONArray ips = json.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 247));
        if (ips == null) {
            return DnsRecord.create(request.getHost());
        }

        String[] ipsArray = new String[ips.length()];
        for (int i = 0; i < ips.length(); i++) {
            ipsArray[i] = ips.optString(i);
        }

        if (ipsArray.length == 0) {
            return DnsRecord.create(request.getHost());
        }
        // A missing or empty host in the body is replaced by the request host. No timestamp is
        // passed here, unlike the other JSON parsers.
        return DnsRecord.create(TextUtils.isEmpty(host) ? request.getHost() : host, ipsArray, ttl);
    }

}
