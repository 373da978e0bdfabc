/*
 * Two predicates that decide whether an HttpRequest may go out under a Config. Both pass any
 * request that is not a DnsHttpRequest, and any request whose provider differs from the one each
 * check targets.
 */
package com.vivo.httpdns.config;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsHttpRequest;
import com.vivo.httpdns.http.HttpRequest;

import java.util.Map;

public class RequestFilter {
    private static final String placeholder = null;

    public static boolean checkHttps(@NonNull HttpRequest httpRequest, @NonNull Config config) {
        // For a DnsHttpRequest with provider 3, the check passes only when config.isHttps() is
        // true.
        return !(httpRequest instanceof DnsHttpRequest) || config.getProvider() != 3 || config.isHttps();
    }

    public static boolean checkParams(@NonNull HttpRequest httpRequest, Map<String, String> reqParams, @NonNull Config config) {
        // For a DnsHttpRequest with provider 1, reqParams must be non-null and contain all four
        // keys; with only three of them present the result is false.
        return !(httpRequest instanceof DnsHttpRequest) || config.getProvider() != 1 || reqParams != null && (reqParams.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 136)) && reqParams.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 191)) && reqParams.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 254)) && reqParams.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 176)));
    }

}
