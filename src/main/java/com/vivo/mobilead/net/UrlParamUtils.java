/*
 * Static helpers for building and signing request URLs and for moving stream bytes, keeping no
 * state of their own. parseQuery turns a URL's query into a key-to-value map, which
 * appendSignature, putSignature and signWithExtraQuery pass with the URL to HttpSender.sign.
 * appendParam writes one encoded pair back onto a URL through urlEncode, and replaceMacros
 * substitutes caller values for tokens in a URL. base64Encode, urlEncode and the signing helpers
 * catch their failures and fall back to their input or an empty result. readStream and copyStream
 * pass IOException on to the caller.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.ClickInfo;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.archive.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class UrlParamUtils extends BaseRequest2 {

    /**
     * Keeps the first value for each key; null or empty input gives a new empty map. Entries with
     * a null key are skipped, and every other entry's list must hold at least one element or
     * get(0) throws.
     */
    public static Map<String, String> firstValues(Map<String, List<String>> map) {
        HashMap map2 = new HashMap();
        if (map == null || map.size() == 0) {
            return map2;
        }
        for (Map.Entry<String, List<String>> next : map.entrySet()) {
            if (next.getKey() != null) {
                map2.put(next.getKey(), next.getValue().get(0));
            }
        }
        return map2;
    }

    public static String base64Encode(String text) {
        try {
            // NO_WRAP keeps the encoded text on one line; any failure, including a null argument,
            // is logged and the input is returned unencoded.
            byte[] encode = Base64.encode(text.getBytes(), Base64.NO_WRAP);
            return new String(encode, com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 215));
        } catch (Exception e) {
            LogUtil.e(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 1),
                    com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 254), e);
            return text;
        }
    }

    public static String urlEncode(String value) {
        try {
            // When encoding fails, for example on an unsupported charset name or a null value, the
            // input comes back unchanged, so callers can receive raw text.
            return URLEncoder.encode(value, com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 10));
        } catch (Exception e) {
            LogUtil.e(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 207),
                    com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 170), e);
            return value;
        }
    }

    public static String appendSignature(String url) {
        String signature;
        // The query is parsed with URL-decoding on, so the map passed to HttpSender.sign holds
        // decoded values while the URL itself is passed as given.
        Map<String, String> parseQuery = parseQuery(url, true);
        try {
            signature = HttpSender.sign(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 144), url, parseQuery);
        } catch (Exception e) {
            e.printStackTrace();
            // A signing failure returns the URL with no parameter added rather than throwing.
            return url;
        }
        String tag = com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 246);
        try {
            LogUtil.d(tag, com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 164) + signature);
            // appendParam URL-encodes the signature, so it can appear in the URL in a different
            // form than the logged value; a failure here also falls back to the plain URL.
            return appendParam(url, com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 89), signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * The caller supplies the map to sign, and the signature is added to that same map, so the
     * caller sees the new entry afterwards.
     */
    public static void putSignature(String url, Map<String, String> map) {
        String signature;
        try {
            // The signature is computed before its own entry is put, so the map that gets signed
            // holds that entry only if the caller put it already; when signing fails the map is
            // left untouched.
            signature = HttpSender.sign(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 88), url, map);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        String tag = com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 3);
        try {
            LogUtil.d(tag, com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 117) + signature);
            map.put(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 139), signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns only the signature, not a URL: parameters from url and from extraQuery are parsed,
     * each with its own decode flag, and merged before signing.
     */
    public static String signWithExtraQuery(String url, boolean decode, String extraQuery, boolean decodeExtra) {
        Map<String, String> params = parseQuery(url, decode);
        Map<String, String> extraParams = parseQuery(extraQuery, decodeExtra);
        String result = "";
        try {
            if (params != null && extraParams != null) {
                // putAll lets a key from extraQuery replace the same key from url; with a=1 in url
                // and a=2 in extraQuery, the signer receives a=2.
                params.putAll(extraParams);
            }
            result = HttpSender.sign(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 166), url, params);
        } catch (Exception e) {
            e.printStackTrace();
            // An empty string is returned when signing fails.
            return result;
        }
        String tag = com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 140);
        try {
            LogUtil.d(tag, com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 213) + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // Fills the URL's macros with the given values; some of them only when i2 is 2
    public static String replaceMacros(String url, long timestamp, int i, float f, float f2, float f3, float f4, float f5, float f6, float f7, float f8, ClickInfo clickInfo, int i2, String str, String str2, String str3, String str4, String str5) {
        // Each step checks for a token and then replaces every occurrence in the current result,
        // so the steps run in order and text inserted by an earlier step is seen by the later
        // checks.
        String result = url;
        if (i2 == 2) {
            if (result.contains(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 157))) {
                // Inside this branch the inserted value is i2 itself, so this token always becomes
                // "2".
                result = result.replace(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 0), urlEncode(String.valueOf(i2)));
            }
            if (result.contains(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 147))) {
                result = result.replace(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 219), urlEncode(str));
            }
            if (result.contains(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 240))) {
                result = result.replace(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 41), urlEncode(str2));
            }
            if (result.contains(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 121))) {
                result = result.replace(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 255), urlEncode(str3));
            }
            if (result.contains(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 253))) {
                result = result.replace(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 91), urlEncode(str4));
            }
        }
        if (result.contains(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 223))) {
            // The timestamp and i are URL-encoded, while the float values below go in as
            // String.valueOf writes them, for example 12.5f as 12.5 and 3f as 3.0.
            result = result.replace(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 237), urlEncode(String.valueOf(timestamp)));
        }
        if (result.contains(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 11))) {
            result = result.replace(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 87), urlEncode(String.valueOf(i)));
        }
        if (result.contains(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 248))) {
            result = result.replace(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 85), String.valueOf(f3));
        }
        if (result.contains(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 92))) {
            result = result.replace(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 166), String.valueOf(f4));
        }
        if (result.contains(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 208))) {
            result = result.replace(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 179), String.valueOf(f));
        }
        if (result.contains(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 112))) {
            result = result.replace(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 45), String.valueOf(f2));
        }
        if (result.contains(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 26))) {
            result = result.replace(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 8), String.valueOf(f5));
        }
        if (result.contains(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 137))) {
            result = result.replace(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 126), String.valueOf(f6));
        }
        if (result.contains(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 203))) {
            result = result.replace(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 38), String.valueOf(f7));
        }
        if (result.contains(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 218))) {
            result = result.replace(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 15), String.valueOf(f8));
        }
        // Click data is inserted only when clickInfo is present; without it just one token is set
        // to false, and the position and size tokens stay in the URL as they were.
        if (clickInfo != null) {
            if (result.contains(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 116))) {
                result = result.replace(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 131), Boolean.toString(clickInfo.isValid()));
            }
            if (result.contains(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 160))) {
                result = result.replace(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 178), String.valueOf(clickInfo.getY()));
            }
            if (result.contains(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 63))) {
                result = result.replace(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 170), String.valueOf(clickInfo.getX()));
            }
            if (result.contains(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 21))) {
                result = result.replace(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 70), String.valueOf(clickInfo.getHeight()));
            }
            if (result.contains(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 214))) {
                result = result.replace(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 246), String.valueOf(clickInfo.getWidth()));
            }
        } else if (result.contains(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 202))) {
            result = result.replace(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 100), Boolean.toString(false));
        }
        // str5 goes in without urlEncode and only when it is non-empty; a null or empty str5
        // leaves its token in the result.
        return (!result.contains(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 148)) || TextUtils.isEmpty(str5))
                ? result : result.replace(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 116), str5);
    }

    /**
     * Joins url, name and the URL-encoded value with one of two pairs of constant strings, chosen
     * by whether url already contains a given string; name is added as given, without encoding.
     */
    public static String appendParam(String url, String name, String value) {
        StringBuilder sb = new StringBuilder();
        if (url.contains(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 146))) {
            sb.append(url);
            sb.append(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 110));
            sb.append(name);
            sb.append(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 85));
            sb.append(urlEncode(value));
        } else {
            sb.append(url);
            sb.append(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 17));
            sb.append(name);
            sb.append(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 42));
            sb.append(urlEncode(value));
        }
        return sb.toString();
    }

    public static String extractAttribute(Map<String, String> map, String str) {
        // Reads one entry from the map and walks its segments; when the entry is missing the
        // default str is returned.
        String str2 = map.get(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 179));
        if (str2 != null) {
            String[] segments = str2.split(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 127));
            // the first segment is skipped
            for (int i = 1; i < segments.length; i++) {
                // Each later segment is trimmed and must split into exactly two parts; the value
                // of the first segment whose left part matches the wanted key is returned, and
                // segments with more or fewer parts are passed over.
                String[] parts = segments[i].trim().split(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 96));
                if (parts.length == 2
                        && parts[0].equals(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 42))) {
                    return parts[1];
                }
            }
        }
        return str;
    }

    /**
     * Builds a new mutable map of query pairs, treating the whole input as the query when it lacks
     * the leading marker; null or empty input gives an empty map, and a map is returned on every
     * path.
     */
    public static HashMap parseQuery(String url, boolean decode) {
        HashMap hashMap = new HashMap();
        if (TextUtils.isEmpty(url)) {
            return hashMap;
        }
        String query = url;
        if (url.contains(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 45))) {
            try {
                // Only the piece at index 1 of the split is kept, so any later pieces are dropped;
                // when the split gives fewer than two pieces the index throws, the error is
                // printed and the query becomes empty.
                query = url.split(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 36))[1];
            } catch (Exception e) {
                e.printStackTrace();
                query = "";
            }
        }
        if (!TextUtils.isEmpty(query) && query.contains(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 217))) {
            for (String pair : query.split(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 209))) {
                // Parts past index 1 are dropped; a pair without the separator becomes a key with
                // an empty value, and a pair that splits into no parts is skipped. A later pair
                // with the same key replaces an earlier one.
                String[] parts = pair.split(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 126));
                if (parts.length > 1) {
                    if (TextUtils.isEmpty(parts[1])) {
                        parts[1] = "";
                    }
                    String value = parts[1];
                    if (decode) {
                        try {
                            // A value that fails to decode is kept in its raw form, so the pair is
                            // still stored.
                            value = URLDecoder.decode(value, com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 208));
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    hashMap.put(parts[0], value);
                } else if (parts.length == 1) {
                    hashMap.put(parts[0], "");
                }
            }
        } else {
            // An empty query, or one without the pair marker, is logged and an empty map is
            // returned.
            LogUtil.e(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 109),
                    com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 183));
        }
        return hashMap;
    }

    /**
     * Copies only entries whose key and value are both non-empty, so {a=1, b=} becomes {"a":"1"},
     * with keys in the map's iteration order; null or empty input gives an empty string rather
     * than "{}".
     */
    public static String mapToJson(HashMap<String, String> map) {
        JSONObject json = new JSONObject();
        if (map == null || map.size() == 0) {
            return "";
        }
        try {
            for (Map.Entry<String, String> next : map.entrySet()) {
                String key = next.getKey();
                String value = next.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    try {
                        json.put(key, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed put discards every entry added so far and returns an empty
                        // string.
                        return "";
                    }
                }
            }
        } catch (Exception unused) {
        }
        return json.toString();
    }

    /**
     * Reads the stream to its end in 8 KB chunks and returns all its bytes, so an empty stream
     * gives a zero-length array. The input stream is not closed here, so the caller keeps
     * ownership of it, and read errors reach the caller as IOException.
     */
    public static byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (true) {
            try {
                int read = inputStream.read(buffer, 0, buffer.length);
                if (read != -1) {
                    byteArrayOutputStream.write(buffer, 0, read);
                } else {
                    return byteArrayOutputStream.toByteArray() != null ? byteArrayOutputStream.toByteArray() : new byte[0];
                }
            } finally {
                byteArrayOutputStream.flush();
            }
        }
    }

    public static void setTlsSocketFactory(HttpsURLConnection httpsURLConnection) {
        try {
            SSLContext instance = SSLContext.getInstance(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 91));
            // Null key managers, trust managers and random source make the context use the
            // installed defaults; the connection gets the new factory only if getInstance and init
            // both succeed, and any failure leaves its current factory in place.
            instance.init(null, null, null);
            httpsURLConnection.setSSLSocketFactory(instance.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e2) {
            e2.printStackTrace();
        } catch (Exception unused) {
        }
    }

    /**
     * Copies until end of stream in 1 KB chunks; a non-null output stream is flushed and closed
     * even when a read or write throws, with flush errors ignored, while the input stream is left
     * open for the caller.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                int read = inputStream.read(buffer, 0, buffer.length);
                if (read == -1) {
                    return;
                }
                outputStream.write(buffer, 0, read);
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                } catch (Exception unused) {
                }
                IoUtils.closeQuietly(outputStream);
            }
        }
    }

    /**
     * Returns its argument unchanged, null included.
     */
    public static String passThrough(String value) {
        return value;
    }
}
