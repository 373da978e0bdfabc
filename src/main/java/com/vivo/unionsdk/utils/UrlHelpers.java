/*
 * Builds and splits URL query strings for SDK requests and computes the s signature parameter for
 * POST bodies. appendParams encodes keys and values in the map's iteration order. getUriQueryMap
 * and getPureUrl take a URL back apart into parameters and base. getSignParamForPostRequest signs
 * the key-sorted parameters through Wave.waveStringNet.
 */
package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import com.vivo.unionsdk.Wave;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * URL 参数拼接、解析与签名参数
 */
public class UrlHelpers {
    public static final String SIGN_KEY = "s";

    public static String appendParams(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // Example: a URL already holding ?a=1, given {b: "x y"}, gets &b=x+y, since URLEncoder
        // turns a space into a plus.
        sb.append(url.contains("?") ? '&' : '?');
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            // A null key or value encodes as an empty string, for example giving k= for a null
            // value.
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** 帐号类请求的公共参数：包名与版本 */
    public static void appendAccountGeneralParams(Activity activity, HashMap<String, String> params) {
        if (activity == null || params == null) {
            return;
        }
        params.put("packageName", activity.getPackageName());
        params.put("appVersion", String.valueOf(Helpers.getAppVersionCode(activity, activity.getPackageName())));
    }

    /** POST 请求的签名参数：{键, 按键排序的参数串的签名} */
    public static String[] getSignParamForPostRequest(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            // Null or empty input gives an empty array instead of a key and value pair, so callers
            // must check its length.
            return new String[0];
        }
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts the keys, so the signed text does not depend on the input map's order, and
        // an existing s entry is left out. Example: {b:2, a:1} signs a=1&b=2& with the trailing
        // ampersand.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (SIGN_KEY.equals(entry.getKey())) {
                continue;
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        return new String[]{SIGN_KEY, String.valueOf(Wave.waveStringNet(sb.toString()))};
    }

    public static Map<String, Object> getUriQueryMap(String url) {
        Map<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            // A repeated name keeps only its first value, which is the one getQueryParameter
            // returns.
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    public static String getPureUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int index = url.indexOf('?');
        return index < 0 ? url : url.substring(0, index);
    }
}
