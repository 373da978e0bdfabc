/*
 * Turns a JSON response that may carry an error into a DnsRecord. An empty body, a body that is
 * not a JSON object, or a body with an error code or error message yields the single-argument
 * record for the request host. Otherwise the parser reads the host, the TTL and one address array
 * chosen by the request's network type, and stamps the record with the current time in seconds.
 */
package com.vivo.httpdns.parse;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.service.NetworkType;

import org.json.JSONArray;
import org.json.JSONObject;

public class ErrorJsonParser implements DnsParser {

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

        // optInt gives 0 and optString gives an empty string when the key is absent, so a body
        // without error fields passes the check. For example, code 404 or any non-empty message
        // takes the error path; code 200 with no message does not.
        int errorCode = json.optInt(HexDecryptUtils.decrypt(new byte[]{}, 48));
        String errorMsg = json.optString(HexDecryptUtils.decrypt(new byte[]{}, 101));
        if (errorCode >= 400 || !TextUtils.isEmpty(errorMsg)) {
            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 158),
                    HexDecryptUtils.decrypt(new byte[]{}, 7) + errorCode + HexDecryptUtils.decrypt(new byte[]{}, 96) + errorMsg);
            }
            return DnsRecord.create(request.getHost());
        }

        String host = json.optString(Base64DecryptUtils.decrypt(new byte[]{}, 194));
        if (TextUtils.isEmpty(host)) {
            // Falls back to the request host when the body names none.
            host = request.getHost();
        }
        int ttl = json.optInt(HexDecryptUtils.decrypt(new byte[]{}, 200));

        JSONArray ips = null;
        JSONArray ipsV6 = null;

        // Starts empty, so a network type other than IPV4 or IPV6, or a missing array for the
        // matching type, produces a record with no addresses.
        String[] ipsArray = new String[0];
        ips = json.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 147));
        if (ips != null && request.getNetworkType() == NetworkType.IPV4) {
            ipsArray = new String[ips.length()];
            for (int i = 0; i < ips.length(); i++) {
                ipsArray[i] = ips.optString(i);
            }
        }
        ipsV6 = json.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 250));
        // Both arrays are read, but only the one matching the request's network type is copied
        // into ipsArray.
        if (ipsV6 != null && request.getNetworkType() == NetworkType.IPV6) {
            ipsArray = new String[ipsV6.length()];
            for (int i = 0; i < ipsV6.length(); i++) {
                ipsArray[i] = ipsV6.optString(i);
            }
        }

        return DnsRecord.create(host, ipsArray, ttl, DnsRecord.currentTimeSeconds());
    }

}
