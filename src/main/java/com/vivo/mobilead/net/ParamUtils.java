/*
 * Builds query strings and request parameter maps. appendParam and replaceParams call each other:
 * a value holding a separator is split, its first part becomes the parameter's value and the rest
 * is parsed back into key/value pairs that are appended in turn. addDeviceInfo fills a caller's
 * map with device, app and SDK settings, most of them URL-encoded, and filterKeys copies a chosen
 * subset of a map.
 */
package com.vivo.mobilead.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.CommonUtils;
import com.vivo.mobilead.util.DeviceInfo2;
import com.vivo.mobilead.util.SdkConfig;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParamUtils {
    /**
     * Shared zero-length array handed out by getKeys; having no elements, it cannot be altered by
     * callers.
     */
    private static String[] EMPTY_KEYS = new String[0];


    public static String replaceParams(String url, Map<String, String> uuid) {
        if (url == null || uuid == null) {
            return url;
        }
        for (Map.Entry<String, String> entry : uuid.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key == null) {
                continue;//跳过该次循环，继续下面的循环
            }
            // Each entry goes through appendParam, so a value containing the separator recurses
            // into further pairs.
            url = appendParam(url, key, value);
        }
        // After all pairs are added, the URL is returned unchanged if it already holds this
        // decoded text; otherwise only the first match of the decoded pattern is replaced.
        if (url.contains(HexDecryptUtils.decrypt(new byte[]{}, 64))) {
            return url;
        }
        // replaceFirst treats its first argument as a regular expression and gives special meaning
        // to backslashes and dollar signs in the replacement.
        return url.replaceFirst(Base64DecryptUtils.decrypt(new byte[]{}, 48), HexDecryptUtils.decrypt(new byte[]{}, 184));
    }

    private static String buildParam(String url, String key, String value) {
        if (key == null) {
            return url;
        }
        try {
            //URLEncoder.encode 的作用是转换为一种互联网都能识别的信息，防止转换的时发生转换错误和bug,
            // URLDecoder.decode是和URLEncoder.encode 是一对的(解码)
            key = URLEncoder.encode(key, HexDecryptUtils.decrypt(new byte[]{}, 134));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (value != null) {
            try {
                value = URLEncoder.encode(value, HexDecryptUtils.decrypt(new byte[]{}, 184));
            } catch (Exception p) {
                p.printStackTrace();
            }
        }
        // String concatenation turns a null value into the four characters null in the URL.
        return url + Base64DecryptUtils.decrypt(new byte[]{}, 247) + key + HexDecryptUtils.decrypt(new byte[]{}, 143) + value;
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> queryMap = new HashMap<>();
        if (query != null && query.trim().length() > 0) {
            // The pattern must supply two groups, the first read as key and the second as value; a
            // repeated key keeps its last match because HashMap.put overwrites.
            Pattern pattern = Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{}, 143));
            Matcher matcher = pattern.matcher(query);
            while (matcher.find()) {
                queryMap.put(matcher.group(1), matcher.group(2));//key=group(1),value=group(2)
            }
        }
        return queryMap;
    }

    /**
     * 把 key 和 value 拼接到 url 后面；value 能被分割时，第一段作为 key 的值，
     * 其余部分解析成参数后再替换进 url
     */
    public static String appendParam(String url, String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return url;
        }
        String url2 = url;
        String[] fff = null;
        if ((value != null) && (value.trim().length() > 0)) {
            // split drops trailing empty strings, so a value ending in the separator, such as a
            // followed by one separator, yields a single part and takes the else branch, encoded
            // whole.
            fff = value.split(Base64DecryptUtils.decrypt(new byte[]{}, 89));
        }
        if ((fff != null) && (fff.length > 1)) {
            url2 = buildParam(url2, key, fff[0]);
            // The substring skips the first part plus one character, which assumes a one-character
            // separator: for a value a, separator, b=c, fff[0] is a and the text from index 2 on
            // is parsed as the query. A leading separator gives an empty first part, so the key
            // gets an empty value.
            url2 = replaceParams(url2, parseQuery(value.substring(fff[0].length() + 1)));
        } else {
            url2 = buildParam(url2, key, value);
        }
        return url2;
    }

    public static void addDeviceInfo(Map<String, String> postMap) {
        if (null == postMap) {
            return;
        }
        // One try covers every put, so an exception stops further entries but leaves those already
        // added in the map.
        try {
            postMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 84), encode(Build.VERSION.RELEASE));
            //SDK版本号
            postMap.put(HexDecryptUtils.decrypt(new byte[]{}, 179), encode(String.valueOf(Build.VERSION.SDK_INT)));
            //制造商名
            postMap.put(HexDecryptUtils.decrypt(new byte[]{}, 221), encode(String.valueOf(Build.MANUFACTURER)));
            // 请求时间
            postMap.put(HexDecryptUtils.decrypt(new byte[]{}, 21), encode(String.valueOf(System.currentTimeMillis())));
            //产品名
            postMap.put(HexDecryptUtils.decrypt(new byte[]{}, 115), SystemUtils.getProductName());


            Context context = AdManager.getInstance().getContext();
            // Hardware and identifier values are added only when the manager holds a context;
            // without one the map gets just the build, SDK and app entries.
            if (null != context) {
                postMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 129), encode(String.valueOf(DeviceInfo2.getInstance(context).getImei())));
                postMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 127), encode(String.valueOf(DeviceInfo2.getInstance(context).getAndroidVersion())));
                postMap.put(HexDecryptUtils.decrypt(new byte[]{}, 108), encode(DeviceInfo2.getInstance(context).getAndroidId()));
                // Unlike most entries, screen sizes, product name, operator name and extra info
                // are stored without URL encoding.
                postMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 37), String.valueOf(DeviceInfo2.getInstance(context).getScreenWidth()));
                postMap.put(HexDecryptUtils.decrypt(new byte[]{}, 90), String.valueOf(DeviceInfo2.getInstance(context).getScreenHeight()));
                int cVa = AdCheckUtil.check(AdManager.getInstance().getContext());
                String checkValue = encode(String.valueOf(cVa));
                postMap.put(HexDecryptUtils.decrypt(new byte[]{}, 71), checkValue);

                postMap.put(HexDecryptUtils.decrypt(new byte[]{}, 202), encode(DeviceInfo2.getInstance(context).getCarrierType()));
                String sC = SdkConfig.getInstance().getConfigValue();
                postMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 103), sC);
                String deviceId = DeviceInfo2.getInstance(context).getDeviceId();
                if (!TextUtils.isEmpty(deviceId)) {
                    postMap.put(HexDecryptUtils.decrypt(new byte[]{}, 159), encode(deviceId));
                }
                String ioC = SdkConfig.getInstance().getIoConfig();
                if (!TextUtils.isEmpty(ioC)) {
                    postMap.put(HexDecryptUtils.decrypt(new byte[]{}, 41), encode(ioC));
                }

                postMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 41), DeviceInfo2.getInstance(context).getOperatorName());
                postMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 92), String.valueOf(DeviceInfo2.getInstance(context).getActiveTime()));
                postMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 64), String.valueOf(DeviceInfo2.getInstance(context).getCountry()));
                postMap.put(HexDecryptUtils.decrypt(new byte[]{}, 210), DeviceInfo2.getInstance(context).getExtraInfo());
            }

            postMap.put(HexDecryptUtils.decrypt(new byte[]{}, 136), String.valueOf(6151));
            postMap.put(HexDecryptUtils.decrypt(new byte[]{}, 237), HexDecryptUtils.decrypt(new byte[]{}, 86));
            postMap.put(HexDecryptUtils.decrypt(new byte[]{}, 37), String.valueOf(3));
            postMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 85), HexDecryptUtils.decrypt(new byte[]{}, 159));

            postMap.put(HexDecryptUtils.decrypt(new byte[]{}, 38), encode(String.valueOf(AdManager.getInstance().getAppId())));
            String appkey = "";
            if (context != null) {
                appkey = SdkConfig.getInstance().getAppKey();
            }
            // 取不到有效值时改用 ConfigManager 中的值，并附带权限检查结果
            if (TextUtils.isEmpty(appkey) || HexDecryptUtils.decrypt(new byte[]{}, 209).equals(appkey)) {
                appkey = ConfigManager.getInstance().getAppKey();
                if (null != context) {
                    int granted;
                    // checkSelfPermission exists on Context only from API 23, so older releases
                    // check against this process's own pid and uid instead.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        granted = context.checkSelfPermission(Base64DecryptUtils.decrypt(new byte[]{}, 149));
                    } else {
                        granted = context.checkPermission(HexDecryptUtils.decrypt(new byte[]{}, 124), android.os.Process.myPid(), android.os.Process.myUid());
                    }
                    // Stores 1 when the permission is granted and 0 otherwise, and only on this
                    // fallback path with a context.
                    postMap.put(HexDecryptUtils.decrypt(new byte[]{}, 64), String.valueOf(granted == PackageManager.PERMISSION_GRANTED ? 1 : 0));
                }
            }
            postMap.put(HexDecryptUtils.decrypt(new byte[]{}, 38), encode(appkey));
            postMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 38), encode(SdkConfig.getInstance().getCustomInfo()));
            // The component version is added only when non-zero.
            if (CommonUtils.getComponentVersion() != 0)
                postMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 169), String.valueOf(CommonUtils.getComponentVersion()));
            String multipleActivityCodeHash = SdkConfig.getInstance().getMultipleActivityCodeHash();
            if (!TextUtils.isEmpty(multipleActivityCodeHash)) {
                postMap.put(HexDecryptUtils.decrypt(new byte[]{}, 253), multipleActivityCodeHash);
            }
            String advContainerCodeHash = SdkConfig.getInstance().getAdvContainerCodeHash();
            if (!TextUtils.isEmpty(advContainerCodeHash)) {
                // The hash and, with a context, the MD5 of the Android ID are added only when the
                // container hash is non-empty.
                postMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 137), encode(advContainerCodeHash));
                if (context != null) {
                    postMap.put(HexDecryptUtils.decrypt(new byte[]{}, 73), String.valueOf(DeviceInfo2.getInstance(context).getAndroidIdMd5()));
                }
            }
            postMap.put(HexDecryptUtils.decrypt(new byte[]{}, 183), SdkConfig.getInstance().getMediaPackageName());
            postMap.put(HexDecryptUtils.decrypt(new byte[]{}, 191), SdkConfig.getInstance().getAppVersionName());
            postMap.put(HexDecryptUtils.decrypt(new byte[]{}, 71), SdkConfig.getInstance().getContentId());
            postMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 44), String.valueOf(SdkConfig.getInstance().isDebug()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes with the decoded charset name; any exception, including one from a null input,
     * returns the input unchanged.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, Base64DecryptUtils.decrypt(new byte[]{}, 56));
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * Always returns a new map, empty when the input or the key list is null or empty; keys absent
     * from the input are skipped, and a key present with a null value is copied with that null.
     */
    public static Map<String, String> filterKeys(Map<String, String> input, String[] filterKeys) {
        Map<String, String> map = new HashMap<>();
        if (input == null || input.isEmpty() || filterKeys == null || filterKeys.length <= 0) {
            return map;
        }

        for (String key : filterKeys) {
            if (input.containsKey(key)) {
                map.put(key, input.get(key));
            }
        }
        return map;
    }

    public static String[] getKeys() {
        return EMPTY_KEYS;
    }
}
