/*
 * Converts between string maps and query strings. buildQuery URL-encodes each non-empty key and
 * value, joins the pairs with separators, and then passes the whole joined string through
 * URLEncoder again. parseQuery takes the text after a marker in a URL and splits it into key/value
 * pairs in an insertion-ordered map. Empty input or a URL without the marker yields an empty map;
 * a duplicate key or any parsing exception yields null.
 */
package com.vivo.secboxsdk.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public final class QueryString {
    /**
     * Pairs follow the iteration order of map.keySet(). Empty keys and values are appended
     * unencoded, and a null value is appended as the text "null" by StringBuilder.
     */
    public static String buildQuery(Map<String, String> map) throws UnsupportedEncodingException {
        List arrayList = new ArrayList(map.keySet());
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < arrayList.size(); i++) {
            String name = (String) arrayList.get(i);
            String value = map.get(name);
            if (!TextUtils.isEmpty(name)) {
                name = URLEncoder.encode(name, HexDecryptUtils.decrypt(new byte[0], 1));
            }
            if (!TextUtils.isEmpty(value)) {
                value = URLEncoder.encode(value, HexDecryptUtils.decrypt(new byte[0], 97));
            }
            // The last pair has no trailing separator, so a map with two entries gives name, sep,
            // value, pair-sep, name, sep, value.
            if (i == arrayList.size() - 1) {
                stringBuilder.append(name);
                stringBuilder.append(HexDecryptUtils.decrypt(new byte[0], 65));
                stringBuilder.append(value);
            } else {
                stringBuilder.append(name);
                stringBuilder.append(HexDecryptUtils.decrypt(new byte[0], 167));
                stringBuilder.append(value);
                stringBuilder.append(HexDecryptUtils.decrypt(new byte[0], 174));
            }
        }
        return URLEncoder.encode(stringBuilder.toString(), Base64DecryptUtils.decrypt(new byte[0], 107));
    }

    /**
     * Keys and values are stored as they appear after splitting; no URL decoding is done.
     */
    public static Map<String, String> parseQuery(String url) {
        String query;
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        if (TextUtils.isEmpty(url)) {
            return linkedHashMap;
        }
        if (!url.contains(HexDecryptUtils.decrypt(new byte[0], 152))) {
            query = null;
        } else {
            // With limit 2, everything after the first match stays in split[1], including any
            // later markers. A marker at the very end gives an empty query and therefore an empty
            // map.
            String[] split = url.split(HexDecryptUtils.decrypt(new byte[0], 83), 2);
            query = (split == null || 2 != split.length) ? null : split[1];
        }
        if (!TextUtils.isEmpty(query)) {
            Scanner scanner = null;
            try {
                scanner = new Scanner(query);
                scanner.useDelimiter(Base64DecryptUtils.decrypt(new byte[0], 249));
                while (scanner.hasNext()) {
                    String[] pair = scanner.next().split(Base64DecryptUtils.decrypt(new byte[0], 206), 2);
                    if (pair.length > 2) {
                        throw new SecBoxCipherException(Base64DecryptUtils.decrypt(new byte[0], 37), -1000);
                    }
                    String key = pair[0];
                    // A piece without the key/value separator becomes a key mapped to "".
                    String value = pair.length == 1 ? "" : pair[1];
                    // duplicate keys are rejected
                    if (linkedHashMap.containsKey(key)) {
                        throw new SecBoxCipherException(Base64DecryptUtils.decrypt(new byte[0], 87), -1000);
                    }
                    linkedHashMap.put(key, value);
                }
            } catch (Exception e) {
                SecLog.logError(Base64DecryptUtils.decrypt(new byte[0], 52), new StringBuilder(Base64DecryptUtils.decrypt(new byte[0], 5)).append(e.getMessage()).toString());
                linkedHashMap = null;
                return linkedHashMap;
            } finally {
                // The Scanner is closed on every path, including the early null return.
                if (scanner != null) {
                    scanner.close();
                }
            }
        }
        return linkedHashMap;
    }
}
