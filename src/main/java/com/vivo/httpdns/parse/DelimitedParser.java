/*
 * Parses a plain-text response, an address list followed by a separator and a TTL, into a
 * DnsRecord for the request's host. An empty response yields the single-argument record for that
 * host. Otherwise the text is split once to get the TTL and again to get the addresses.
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

public class DelimitedParser implements DnsParser {
    private final String unusedText = HexDecryptUtils.decrypt(new byte[]{}, 61);

    @Override
    public DnsRecord parse(DnsResult2 dnsResult2, HttpRequest request, Config config, 
        String responseStr) {
        if (!TextUtils.isEmpty(responseStr)) {
            // Marks the request as answered whenever the body has text, before any parsing, so a
            // body that fails to parse still counts as received.
            request.markResponseReceived();
        }

        DnsRecord dnsRecord = null;
        if (!TextUtils.isEmpty(responseStr)) {
            String[] arr = responseStr.split(HexDecryptUtils.decrypt(new byte[]{}, 211));
            int ttl = 0;
            if (arr.length > 1) {
                try {
                    // A missing or non-numeric second field leaves ttl at 0. The failure is logged
                    // only when debug logging is on.
                    ttl = Integer.parseInt(arr[1]);
                } catch (Throwable e) {
                    if (HttpDnsLogger.isDebugLog)
                        HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 21),
                            Base64DecryptUtils.decrypt(new byte[]{}, 134), e);
                }
            }
            // When the first separator is absent, arr has one element, ttl stays 0 and the whole
            // body is treated as the address list.
            String[] ips = arr[0].split(HexDecryptUtils.decrypt(new byte[]{}, 157));
            dnsRecord = DnsRecord.create(request.getHost(), ips, ttl);
        } else {
            dnsRecord = DnsRecord.create(request.getHost());
        }
        return dnsRecord;
    }

}
