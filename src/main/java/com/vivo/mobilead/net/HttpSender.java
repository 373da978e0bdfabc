/*
 * Computes a hex digest signature for an HTTP request. sign() joins the upper-cased method, the
 * URL path and the text from buildQuery() with carriage returns, then hashes the joined text with
 * DigestUtils.digestHex. The host, port and any query string in requestUrl are left out of the
 * signature.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class HttpSender {

    public static String sign(String httpMethod, String requestUrl, Map<String, String> params) throws Exception {

        URL url = new URL(requestUrl);

        // This prefixed path is only logged; the signed text uses the bare url.getPath().
        String path = Base64DecryptUtils.decrypt(new byte[]{}, 167) + url.getPath();
        LogUtil.log(Base64DecryptUtils.decrypt(new byte[]{}, 95), path);

        // Signed text: upper-case method, path and sorted query, separated by '\r'
        String stringRequest = httpMethod.toUpperCase() + "\r" +
                url.getPath() + "\r" +
                buildQuery(params);

        return DigestUtils.digestHex(stringRequest);
    }


    // Parameters sorted by key, non-empty values URL-encoded, followed by a fixed suffix
    private static String buildQuery(Map<String, String> params) throws Exception {
        // TreeMap orders keys in natural String order, so the signature does not depend on the
        // caller's map order; a null key throws NullPointerException.
        SortedMap<String, String> sortedMap = new TreeMap<>();

        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Null or empty values skip encoding; a null value is later appended as the text
                // "null".
                String value = TextUtils.isEmpty(param.getValue()) ? param.getValue() : URLEncoder.encode(param.getValue(), HexDecryptUtils.decrypt(new byte[]{}, 244));
                sortedMap.put(param.getKey(), value);
            }

            for (Map.Entry<String, String> param : sortedMap.entrySet()) {
                if (query.length() > 0) {
                    query.append(HexDecryptUtils.decrypt(new byte[]{}, 56));
                }
                query.append(param.getKey()).append(HexDecryptUtils.decrypt(new byte[]{}, 171)).append(param.getValue());
            }

            query.append(Base64DecryptUtils.decrypt(new byte[]{}, 97)).append(Base64DecryptUtils.decrypt(new byte[]{}, 219)).append(HexDecryptUtils.decrypt(new byte[]{}, 32)).append(HexDecryptUtils.decrypt(new byte[]{}, 34));
        } catch (UnsupportedEncodingException e) {
            // Wraps the checked encoding exception in a plain Exception, which sign() passes on to
            // its caller.
            throw new Exception(e);
        }

        return query.toString();
    }

}
