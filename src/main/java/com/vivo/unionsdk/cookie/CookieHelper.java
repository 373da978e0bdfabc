/*
 * Reads and writes WebView cookies through Android's CookieManager so that pages from allowed URLs
 * receive device, account and build details, and so that login and order data stored in cookies by
 * those pages can be read back. refreshCookies pulls two values out of the cookie header for a URL
 * and passes them to buildCommonParams, which collects device identifiers, encoded values and a
 * signature. setCookies then writes each map entry as a separate cookie. fillReportParams calls
 * refreshCookies first and builds a fresh common map only when that returns false, then adds
 * platform, package and channel fields. parseLoginInfo and parseOrderInfo share parseCookies,
 * which turns a cookie header into a key-value map, and no method keeps state beyond
 * CookieManager's process-wide store.
 */
package com.vivo.unionsdk.cookie;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.params.AdParams2;
import com.vivo.unionsdk.ServerConfig;
import com.vivo.unionsdk.channel.ChannelInfoLoader;
import com.vivo.unionsdk.config.OaidIdInfo;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.pay.LoginInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

public class CookieHelper {

    /**
     * Returns false without writing anything when the context is null, the URL is not whitelisted,
     * or no cookie is stored for it. Otherwise it scans the stored header for two names and writes
     * the common parameters built from their values.
     */
    public static boolean refreshCookies(Context c, String url) {
        if (c == null || !UrlWhitelist.isAllowedUrl(url)) {
            return false;
        }

        CookieManager manager = CookieManager.getInstance();
        String cookieString = manager.getCookie(url);
        if (TextUtils.isEmpty(cookieString)) {
            return false;
        }

        // The header is split into entries and each entry into name and value using decoded
        // separators. Only entries that split into exactly two parts are examined.
        String[] cookies =
                cookieString.split(Base64DecryptUtils.decrypt(new byte[] {}, 80));
        String openid = "";
        String userName = "";
        for (String s : cookies) {
            if (!TextUtils.isEmpty(s)) {
                String[] pair = s.split(HexDecryptUtils.decrypt(new byte[] {}, 61));
                // An entry whose value itself contains the separator splits into three or more
                // parts and is skipped, so that value is never picked up.
                if (pair.length == 2) {
                    if (TextUtils.equals(pair[0].trim(),
                            Base64DecryptUtils.decrypt(new byte[] {}, 77))) {
                        // A later matching entry overwrites an earlier one. If no entry matches,
                        // the empty string stays and is passed on to buildCommonParams.
                        openid = pair[1];
                    } else if (TextUtils
                            .equals(pair[0].trim(), HexDecryptUtils.decrypt(new byte[] {},
                                    222))) {
                        userName = pair[1];
                    }
                }
            }
        }

        // Add openId and nickName to the cookies.
        setCookies(url.contains(Base64DecryptUtils.decrypt(new byte[] {}, 160)) ? HexDecryptUtils.decrypt(new byte[] {}, 241) : url,
                buildCommonParams(c, openid, userName));
        // Returns true even when neither name was found, because the common parameters are still
        // written.
        return true;
    }

    /**
     * When refreshCookies succeeds, the common fields were already written to the target it chose,
     * and this map starts empty. Otherwise the common fields are built here with null account
     * values. In both cases the fields below are added, and the map is written to one decoded
     * target rather than to url.
     */
    public static void fillReportParams(Context c, final String url) {
        if (c == null || !UrlWhitelist.isAllowedUrl(url)) {
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        // refreshCookies repeats the null and whitelist checks that already passed, so false here
        // only means that no cookie was stored for url.
        if (!refreshCookies(c, url)) {
            params = buildCommonParams(c, null, null);
        }

        // The SDK level and the release string together describe the running Android version.
        params.put(Base64DecryptUtils.decrypt(new byte[] {}, 224),
                String.valueOf(android.os.Build.VERSION.SDK_INT));

        params.put(HexDecryptUtils.decrypt(new byte[] {}, 59),
                Build.VERSION.RELEASE);

        // Package name.
        String pkg = c.getPackageName();
        params.put(Base64DecryptUtils.decrypt(new byte[] {}, 56),
                pkg);

        // Copy a query parameter of the url.
        if (!TextUtils.isEmpty(url) && url.contains(Base64DecryptUtils.decrypt(new byte[] {}, 43))) {
            // getUriQueryMap may return null, which skips the copy. The copied value is cast to
            // String before it is stored.
            Map<String, Object> queryMap = UrlHelpers.getUriQueryMap(url);
            if (queryMap != null &&
                    queryMap.containsKey(Base64DecryptUtils.decrypt(new byte[] {}, 54))) {
                Object openSource = queryMap.get(Base64DecryptUtils.decrypt(new byte[] {}, 48));
                params.put(Base64DecryptUtils.decrypt(new byte[] {}, 30),
                        (String) openSource);
            }
        }

        // A constant 0 is always stored under this key.
        params.put(HexDecryptUtils.decrypt(new byte[] {}, 135),
                String.valueOf(0));

        String version = Helpers.formatPackageVersion(c);
        params.put(HexDecryptUtils.decrypt(new byte[] {}, 218),
                version);

        // Channel ID.
        String channelId = ChannelInfoLoader.getInstance().getChannelId();
        params.put(HexDecryptUtils.decrypt(new byte[] {}, 184),
                channelId);

        // The value is one of two decoded strings, picked by a device check in Helpers.
        String vivoFlag = Helpers.isVivoMobile() ?
                Base64DecryptUtils.decrypt(new byte[] {}, 189) : HexDecryptUtils.decrypt(new byte[] {}, 64);
        params.put(Base64DecryptUtils.decrypt(new byte[] {}, 189), vivoFlag);

        params.put(HexDecryptUtils.decrypt(new byte[] {}, 153),
                HexDecryptUtils.decrypt(new byte[] {}, 97));

        // Each entry becomes its own cookie on this fixed target. The map's earlier common fields
        // are included only when refreshCookies returned false.
        setCookies(HexDecryptUtils.decrypt(new byte[] {}, 198), params);
    }

    /**
     * Values are looked up in the cookies stored for url. Any missing name gives null in the
     * returned LoginInfo, so an empty store yields three nulls.
     */
    public static LoginInfo parseLoginInfo(String url) {
        Map<String, String> cookie = parseCookies(url);

        String oPenid = cookie.get(HexDecryptUtils.decrypt(new byte[] {}, 158));
        String token = cookie.get(HexDecryptUtils.decrypt(new byte[] {}, 204));
        String userName = cookie.get(Base64DecryptUtils.decrypt(new byte[] {}, 148));
        return new LoginInfo(oPenid, token, userName);
    }

    /**
     * Builds an AdParams2 from the cookies for url, and missing names leave null fields. The
     * description is set only when the second name value differs from the title, so an equal pair
     * leaves it unset.
     */
    public static AdParams2 parseOrderInfo(String url) {
        Map<String, String> cookie = parseCookies(url);

        String link = cookie.get(HexDecryptUtils.decrypt(new byte[] {}, 220));
        String extra = cookie.get(HexDecryptUtils.decrypt(new byte[] {}, 250));
        String name = cookie.get(HexDecryptUtils.decrypt(new byte[] {}, 18));

        String pkg = cookie.get(Base64DecryptUtils.decrypt(new byte[] {}, 136));
        String pn = cookie.get(Base64DecryptUtils.decrypt(new byte[] {}, 75));

        // String concatenation turns any missing value into the text null in this log line.
        String unFormatLog = HexDecryptUtils.decrypt(new byte[] {}, 185) + name + Base64DecryptUtils.decrypt(new byte[] {}, 29) + extra + Base64DecryptUtils.decrypt(new byte[] {}, 80) + pkg + Base64DecryptUtils.decrypt(new byte[] {}, 58) + link;
        LOG.d(Base64DecryptUtils.decrypt(new byte[] {}, 121), unFormatLog);

        AdParams2 adInfo = new AdParams2();
        adInfo.setPkg(pkg);
        adInfo.setTitle(name);
        adInfo.setExtra(extra);
        adInfo.setDeeplink(link);
        if (!TextUtils.equals(pn, name)) {
            adInfo.setDesc(pn);
        }

        return adInfo;
    }

    /**
     * The order of steps matters. UrlSigner.signParams runs over the map after the device ids,
     * product, nickname, openid and time are added, and its result is stored in the same map.
     * Fields added after this returns, such as those in fillReportParams, cannot affect the
     * signature string.
     */
    private static HashMap<String, String> buildCommonParams(Context c, String openid,
                                                             String nickName) {
        HashMap<String, String> params = new HashMap<String, String>();
        addDeviceIds(params, c);
        //Product name
        String encodeProduct = ServerConfig.encode(Device.getProductName());
        params.put(HexDecryptUtils.decrypt(new byte[] {}, 215),
                encodeProduct);

        String encodedNickName = ServerConfig.encode(nickName);
        params.put(Base64DecryptUtils.decrypt(new byte[] {}, 50),
                encodedNickName);

        String encodedOpenid = ServerConfig.encode(openid);
        params.put(HexDecryptUtils.decrypt(new byte[] {}, 72), encodedOpenid);

        // elapsedRealtime counts milliseconds since boot, not wall-clock time, so this value
        // starts again from zero after a reboot.
        String encodedTime =
                ServerConfig.encode(String.valueOf(SystemClock.elapsedRealtime()));
        params.put(Base64DecryptUtils.decrypt(new byte[] {}, 141), encodedTime);

        // Signature over the params collected so far.
        String signUrl = UrlSigner.signParams(c, params);
        params.put(Base64DecryptUtils.decrypt(new byte[] {}, 238), signUrl);
        return params;
    }

    /**
     * Uses decoded separators to split entries, dropping those that do not split into exactly two
     * parts. Names are trimmed but values are not, and a repeated name keeps its last value.
     * Returns an empty map, never null, when nothing is stored.
     */
    private static Map<String, String> parseCookies(String url) {
        CookieManager manager = CookieManager.getInstance();
        String cookieString = manager.getCookie(url);
        Map<String, String> cookie = new HashMap<String, String>();
        if (TextUtils.isEmpty(cookieString)) {
            return cookie;
        }

        String[] cookies = cookieString.split(Base64DecryptUtils.decrypt(new byte[] {}, 122));
        for (String s : cookies) {
            if (!TextUtils.isEmpty(s)) {
                String[] pair = s.split(HexDecryptUtils.decrypt(new byte[] {}, 94));
                if (pair.length == 2) {
                    cookie.put(pair[0].trim(), pair[1]);
                }
            }
        }
        return cookie;
    }

    /**
     * On API 28 and later, entries are always added: encoded values when Device returns info, and
     * empty strings when it returns null or when the info is not an OaidIdInfo. Below API 28 no
     * identifier entries are added here.
     */
    private static void addDeviceIds(HashMap<String, String> params, Context c) {
        if (Build.VERSION.SDK_INT >= 28) {
            IdInfo info = Device.getDeviceAvalidIds(c);
            if (info != null) {
                if (info instanceof OaidIdInfo) {
                    String encryptOaid = ServerConfig.encode(((OaidIdInfo) info).getOaid());
                    params.put(Base64DecryptUtils.decrypt(new byte[] {}, 70), encryptOaid);
                } else {
                    params.put(HexDecryptUtils.decrypt(new byte[] {}, 179), "");
                }

                String vaid = ServerConfig.encode(info.getVaid());
                params.put(Base64DecryptUtils.decrypt(new byte[] {}, 27), vaid);
            } else {
                params.put(Base64DecryptUtils.decrypt(new byte[] {}, 6), "");
                params.put(HexDecryptUtils.decrypt(new byte[] {}, 169), "");
            }
        }

        // The API 28 branch runs before this check, so Device.getDeviceAvalidIds is called even
        // when c is null.
        if (c == null) {
            return;
        }

        // IMEI, only when enabled in the preferences and below Android Q.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        // The preference defaults to false when it has never been set, so no IMEI is added by
        // default.
        boolean needImei = sp.getBoolean(Base64DecryptUtils.decrypt(new byte[] {}, 87), false);
        if (needImei && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String encryptImei = ServerConfig.encode(Device.getImei(c));
            params.put(Base64DecryptUtils.decrypt(new byte[] {}, 225), encryptImei);
        }
    }

    /**
     * Does nothing for a null url or a null or empty map. Each entry is written with its own
     * setCookie call as key, separator, value and a decoded suffix, so five entries cause five
     * calls. A null value is appended as the text null.
     */
    private static void setCookies(String url, Map<String, String> trace) {
        if (null != url && null != trace && trace.size() > 0) {
            CookieManager manager = CookieManager.getInstance();
            // Cookie acceptance is enabled for the whole process before the entries are written.
            manager.setAcceptCookie(true);
            for (Map.Entry<String, String> item : trace.entrySet()) {
                String key = item.getKey();
                String value = item.getValue();
                StringBuilder sb = new StringBuilder();
                sb.append(key);
                sb.append(HexDecryptUtils.decrypt(new byte[] {}, 210));
                sb.append(value);
                sb.append(Base64DecryptUtils.decrypt(new byte[] {}, 208));
                manager.setCookie(url, sb.toString());
            }
        }
    }

    /**
     * Removes every cookie the app holds, including those written by setCookies, then flushes the
     * store. On API 21 and later the asynchronous call is used without a callback; older releases
     * use the older synchronous call.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void clearAllCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
        cookieManager.flush();
    }

    /**
     * Returns the raw cookie header that CookieManager holds for url, or null when none is stored.
     */
    public static String getCookie2(String url) {
        CookieManager manager = CookieManager.getInstance();
        return manager.getCookie(url);
    }
}
