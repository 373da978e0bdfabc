/*
 * Builds the string-to-string parameter maps an HTTP DNS request carries. DeviceInfo captures
 * device and app values once, at construction. getCommonParams layers fixed and config fields on
 * top of those device values, and getRequestParams picks one auth builder from
 * config.getProvider(). Every builder routes entries through a ParamsWriter, which drops any entry
 * whose key or value is empty, so missing config values disappear from the map instead of being
 * sent blank. The signing builders send an expiry two hours ahead in epoch seconds, plus a
 * lowercase hex digest over host, secret and that expiry. DeviceInfo also keeps a generated unique
 * id in SharedPreferences so it survives process restarts.
 */
package com.vivo.httpdns.params;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.config.HashUtils;
import com.vivo.httpdns.config.PackageInfoUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DNS解析过程中用到的参数
 */
public class DnsParams implements ParamsSource {
    private static final String logTag = null;

    /**
     * Built once per DnsParams. The static getters hand out these same NameValuePair instances, so
     * a setValue on a returned pair changes every map built from this object afterwards.
     */
    private final DeviceInfo deviceInfo;
    private final Config config;

    /**
     * Creating DeviceInfo here reads package and build data and the private preference file, and
     * on first run it also generates and stores a unique id, all on the calling thread.
     */
    public DnsParams(Context context, String appkey, Config config) {
        this.deviceInfo = new DeviceInfo(context, appkey);
        this.config = config;
    }

    @Override
    public String getImei() {
        // Holds whatever PackageInfoUtils.getVersionCode returned during construction, so it is
        // null if that call gave null.
        return DeviceInfo.getImei(deviceInfo).value;
    }

    @Override
    public String getUuid() {
        // Set during construction to either the persisted id or a freshly derived one, so it is a
        // non-empty UUID string.
        return DeviceInfo.getUuid(deviceInfo).value;
    }

    @Override
    public String getAppKey() {
        // Holds the result of PackageInfoUtils.getOrDefaultPackage for the context and appkey,
        // which need not equal the appkey passed to the constructor.
        return deviceInfo.appKey.value;
    }

    @Override
    public String getSdkVersion() {
        // Set to the constant 1800 in the DeviceInfo constructor, rendered as the string "1800".
        return DeviceInfo.getSdkVersion(deviceInfo).value;
    }

    @Override
    public Map<String, String> getRequestParams(HttpRequest request) {
        Map<String, String> internalParams = new HashMap<String, String>();
        if (config.getProvider() == 3) {
            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 16),
                        Base64DecryptUtils.decrypt(new byte[]{}, 98));
            }
            try {
                internalParams = buildTokenParams(request);
            } catch (Exception e) {
                if (HttpDnsLogger.isDebugLog) {
                    HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 111),
                            HexDecryptUtils.decrypt(new byte[]{}, 217), e);
                }
            }
        } else if (config.getProvider() == 4) {
            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 130),
                        Base64DecryptUtils.decrypt(new byte[]{}, 125));
            }
            internalParams = buildAccountSignParams(request);
        } else if (config.getProvider() == 2) {
            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 250),
                        HexDecryptUtils.decrypt(new byte[]{}, 175));
            }
            internalParams = buildSignParams(request);
        } else if (config.getProvider() == 1) {
            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 93),
                        Base64DecryptUtils.decrypt(new byte[]{}, 103));
            }
            internalParams = buildTypedSignParams(request);
        }
        return internalParams;
    }

    @Override
    public void putParam(Map<String, String> params, String key, String value) {
        // A null map is ignored. An empty key or value is also dropped silently by
        // putPrefixedParam, so the caller cannot tell whether the pair was stored.
        if(params != null){
            ParamsWriter paramsWriter = new ParamsWriter();
            paramsWriter.putEntryParam(params, new NameValuePair(key, value));
        }
    }

    @Override
    public Map<String, String> getDeviceParams() {
        // Returns a new map on every call, holding at most eight entries. Pairs whose value stayed
        // null, such as operator or region when the device lookup was empty, are left out.
        Map<String, String> internalParams = new HashMap<String, String>();
        ParamsWriter paramsWriter = new ParamsWriter();
        paramsWriter.putEntryParam(internalParams,
                DeviceInfo.getOsVersion(deviceInfo));
        paramsWriter.putEntryParam(internalParams,
                DeviceInfo.getImei(deviceInfo));
        paramsWriter.putEntryParam(internalParams,
                DeviceInfo.getBrand(deviceInfo));
        paramsWriter.putEntryParam(internalParams,
                DeviceInfo.getOperator(deviceInfo));
        paramsWriter.putEntryParam(internalParams,
                DeviceInfo.getNetworkType(deviceInfo));
        paramsWriter.putEntryParam(internalParams,
                deviceInfo.appKey);
        paramsWriter.putEntryParam(internalParams,
                DeviceInfo.getSdkVersion(deviceInfo));
        paramsWriter.putEntryParam(internalParams,
                DeviceInfo.getRegion(deviceInfo));
        return internalParams;
    }

    @Override
    public Map<String, String> getCommonParams() {
        // Starts from a fresh device map, so adding common entries never changes another caller's
        // map. If a common key matches a device key, HashMap.put keeps the later common value.
        Map<String, String> params = getDeviceParams();
        ParamsWriter paramsWriter = new ParamsWriter();
        paramsWriter.putParam(
                params,
                HexDecryptUtils.decrypt(new byte[]{}, 168), Base64DecryptUtils.decrypt(new byte[]{}, 94));

        // An empty data version is dropped by the writer, so the entry is simply absent rather
        // than blank.
        String dataVersion = config.getDataVersion();
        paramsWriter.putParam(
                params,
                HexDecryptUtils.decrypt(new byte[]{}, 229), dataVersion);

        String uuid = getUuid();
        paramsWriter.putParam(
                params,
                HexDecryptUtils.decrypt(new byte[]{}, 245), uuid);
        paramsWriter.putParam(
                params,
                Base64DecryptUtils.decrypt(new byte[]{}, 206), HexDecryptUtils.decrypt(new byte[]{}, 23));
        return params;
    }

    /**
     * Produces account id, host, expiry and signature entries. With no secret configured it
     * returns the first three without a signature; the only sign of this is an error logged in
     * debug builds.
     */
    private Map<String, String> buildAccountSignParams(HttpRequest httpRequest) {
        Map<String, String> internalParams = new HashMap<String, String>();
        ParamsWriter paramsWriter = new ParamsWriter();
        String accountId = config.getAccountId();
        paramsWriter.putEntryParam(
                internalParams,
                new NameValuePair(Base64DecryptUtils.decrypt(new byte[]{}, 21), accountId));

        /**
         * 域名信息
         */

        String host = httpRequest.getHost();
        paramsWriter.putEntryParam(
                internalParams,
                new NameValuePair(Base64DecryptUtils.decrypt(new byte[]{}, 241), host));

        /**
         * 签名过期时间
         */

        long expireTime = System.currentTimeMillis() / 1000 + TimeUnit.HOURS.toSeconds(2L);
        String expiredTime = String.valueOf(expireTime);
        paramsWriter.putEntryParam(
                internalParams,
                new NameValuePair(Base64DecryptUtils.decrypt(new byte[]{}, 232), expiredTime));

        /**
         * 签名Token
         */
        String secret = config.getSecret();
        if(TextUtils.isEmpty(secret)){
            if(HttpDnsLogger.isDebugLog){
                HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 211), Base64DecryptUtils.decrypt(new byte[]{}, 194));
            }
        } else {
            if(HttpDnsLogger.isPropertyFlagSet){
                String tempStr = HexDecryptUtils.decrypt(new byte[]{}, 49) + httpRequest.getHost();
                HttpDnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 22), tempStr);
            }

            if(HttpDnsLogger.isPropertyFlagSet){
                // The secret itself is never logged; only a fixed mask of six asterisks is
                // appended.
                String tempStr = Base64DecryptUtils.decrypt(new byte[]{}, 131) + "******";
                HttpDnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 114), tempStr);
            }
            // The digest input is host, separator, secret, separator, expiry in that order.
            // Changing the order, a separator or the expiry string after this point gives a
            // different digest than the one built from the sent expiry.
            String sign = httpRequest.getHost() + HexDecryptUtils.decrypt(new byte[]{}, 98) + config.getSecret() + HexDecryptUtils.decrypt(new byte[]{}, 156) + expiredTime;
            // Lowercasing makes the hex output case-stable whatever letter case
            // HashUtils.digestHex returns.
            String md5SignStr = HashUtils.digestHex(sign).toLowerCase();
            NameValuePair encrypt = new NameValuePair(HexDecryptUtils.decrypt(new byte[]{}, 205), md5SignStr);
            if(HttpDnsLogger.isPropertyFlagSet){
                String tempStr = Base64DecryptUtils.decrypt(new byte[]{}, 201) + md5SignStr;
                HttpDnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 57), tempStr);
            }
            paramsWriter.putEntryParam(
                    internalParams,
                    encrypt);
        }

        return internalParams;
    }

    /**
     * Host and token go in only when config.isHttps() is true, and an empty token is dropped by
     * the writer. The two fixed pairs at the end are added on every call. Any exception thrown
     * here is caught in getRequestParams.
     */
    private Map<String, String> buildTokenParams(HttpRequest httpRequest) throws Exception {
        Map<String, String> internalParams = new HashMap<String, String>();
        ParamsWriter paramsWriter = new ParamsWriter();
        /**
         * 仅https时传入域名和token
         */
        if(config.isHttps()){
            String host = httpRequest.getHost();
            paramsWriter.putEntryParam(
                    internalParams,
                    new NameValuePair(HexDecryptUtils.decrypt(new byte[]{}, 217), host));

            String token = config.getToken();
            paramsWriter.putEntryParam(
                    internalParams,
                    new NameValuePair(Base64DecryptUtils.decrypt(new byte[]{}, 152), token));
        }
        paramsWriter.putEntryParam(
                internalParams,
                new NameValuePair(Base64DecryptUtils.decrypt(new byte[]{}, 148), Base64DecryptUtils.decrypt(new byte[]{}, 137)));

        paramsWriter.putEntryParam(
                internalParams,
                new NameValuePair(HexDecryptUtils.decrypt(new byte[]{}, 139), HexDecryptUtils.decrypt(new byte[]{}, 152)));
        return internalParams;
    }

    /**
     * Follows the same host, expiry and digest steps as buildAccountSignParams but sends no
     * account id. The keys and separators come from their own decrypt calls, so they need not
     * match the account variant.
     */
    private Map<String, String> buildSignParams(HttpRequest httpRequest) {
        Map<String, String> internalParams = new HashMap<String, String>();
        ParamsWriter paramsWriter = new ParamsWriter();
        /**
         * 域名信息
         */
        String host = httpRequest.getHost();
        paramsWriter.putEntryParam(
                internalParams,
                new NameValuePair(HexDecryptUtils.decrypt(new byte[]{}, 27), host));

        /**
         * 签名过期时间
         */

        long expireTime = System.currentTimeMillis() / 1000 + TimeUnit.HOURS.toSeconds(2L);
        String expiredTime = String.valueOf(expireTime);
        paramsWriter.putEntryParam(
                internalParams,
                new NameValuePair(HexDecryptUtils.decrypt(new byte[]{}, 207), expiredTime));

        /**
         * 签名Token
         */
        String secret = config.getSecret();
        if(TextUtils.isEmpty(secret)){
            if(HttpDnsLogger.isDebugLog){
                HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 44), Base64DecryptUtils.decrypt(new byte[]{}, 239));
            }
        } else {
            if(HttpDnsLogger.isPropertyFlagSet){
                String tempStr = Base64DecryptUtils.decrypt(new byte[]{}, 118) + httpRequest.getHost();
                HttpDnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 19), tempStr);
            }

            if(HttpDnsLogger.isPropertyFlagSet){
                String tempStr = Base64DecryptUtils.decrypt(new byte[]{}, 26) + "******";
                HttpDnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 250), tempStr);
            }
            String sign = httpRequest.getHost() + Base64DecryptUtils.decrypt(new byte[]{}, 49) + config.getSecret() + HexDecryptUtils.decrypt(new byte[]{}, 173) + expiredTime;
            String md5SignStr = HashUtils.digestHex(sign).toLowerCase();
            NameValuePair encrypt = new NameValuePair(Base64DecryptUtils.decrypt(new byte[]{}, 24), md5SignStr);
            if(HttpDnsLogger.isPropertyFlagSet){
                String tempStr = HexDecryptUtils.decrypt(new byte[]{}, 164) + md5SignStr;
                HttpDnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 160), tempStr);
            }
            paramsWriter.putEntryParam(
                    internalParams,
                    encrypt);
        }
        return internalParams;
    }

    /**
     * Request type 0 adds the account id and type 1 adds a fixed pair; any other type adds
     * neither. Host, expiry and signature follow as in the other signing builders, then an
     * optional extra pair and the app key.
     */
    private Map<String, String> buildTypedSignParams(HttpRequest httpRequest) {
        Map<String, String> internalParams = new HashMap<String, String>();
        ParamsWriter paramsWriter = new ParamsWriter();

        if(httpRequest.getType() == 0){
            String accountId = config.getAccountId();
            paramsWriter.putEntryParam(
                    internalParams,
                    new NameValuePair(HexDecryptUtils.decrypt(new byte[]{}, 90), accountId));
        }
        if(httpRequest.getType() == 1){
            paramsWriter.putEntryParam(
                    internalParams,
                    new NameValuePair(Base64DecryptUtils.decrypt(new byte[]{}, 91), Base64DecryptUtils.decrypt(new byte[]{}, 177)));

        }

        /**
         * 域名信息
         */
        String host = httpRequest.getHost();
        paramsWriter.putEntryParam(
                internalParams,
                new NameValuePair(Base64DecryptUtils.decrypt(new byte[]{}, 95), host));


        /**
         * 签名过期时间
         */

        long expireTime = System.currentTimeMillis() / 1000 + TimeUnit.HOURS.toSeconds(2L);
        String expiredTime = String.valueOf(expireTime);
        paramsWriter.putEntryParam(
                internalParams,
                new NameValuePair(Base64DecryptUtils.decrypt(new byte[]{}, 227), expiredTime));

        /**
         * 签名Token
         */
        String secret = config.getSecret();
        if(TextUtils.isEmpty(secret)){
            if(HttpDnsLogger.isDebugLog){
                HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 10), Base64DecryptUtils.decrypt(new byte[]{}, 100));
            }
        } else {
            if(HttpDnsLogger.isPropertyFlagSet){
                String tempStr = Base64DecryptUtils.decrypt(new byte[]{}, 147) + httpRequest.getHost();
                HttpDnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 101), tempStr);
            }

            if(HttpDnsLogger.isPropertyFlagSet){
                String tempStr = Base64DecryptUtils.decrypt(new byte[]{}, 161) + "******";
                HttpDnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 4), tempStr);
            }
            // The typed variant hashes with HashUtils.digestHexSecondary, not digestHex, so
            // swapping the two routines would change every signature this provider sends.
            String sign = httpRequest.getHost() + Base64DecryptUtils.decrypt(new byte[]{}, 117) + config.getSecret() + Base64DecryptUtils.decrypt(new byte[]{}, 215) + expiredTime;
            String md5SignStr = HashUtils.digestHexSecondary(sign).toLowerCase();
            NameValuePair encrypt = new NameValuePair(HexDecryptUtils.decrypt(new byte[]{}, 123), md5SignStr);
            if(HttpDnsLogger.isPropertyFlagSet){
                String tempStr = Base64DecryptUtils.decrypt(new byte[]{}, 91) + md5SignStr;
                HttpDnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 84), tempStr);
            }
            paramsWriter.putEntryParam(
                    internalParams,
                    encrypt);
        }

        // Adds a fixed pair only when the request enables the extra flag; otherwise the map has no
        // such key.
        if(httpRequest.isExtraEnabled()){
            paramsWriter.putEntryParam(internalParams,
                    new NameValuePair(Base64DecryptUtils.decrypt(new byte[]{}, 108), Base64DecryptUtils.decrypt(new byte[]{}, 148)));
        }

        // Wraps the current app key value in a new pair under this builder's own key rather than
        // reusing deviceInfo.appKey, so its key differs from the one used in getDeviceParams.
        paramsWriter.putEntryParam(internalParams,
                new NameValuePair(Base64DecryptUtils.decrypt(new byte[]{}, 152),
                        deviceInfo.appKey.value));

        return internalParams;
    }

    /**
     * Holds nine pairs whose keys are set in the constructor. The static accessors take the
     * instance explicitly and return the live pair objects, not copies.
     */
    public final static class DeviceInfo {
        private final NameValuePair imei;
        private final NameValuePair sdkVersion;// sdk版本
        private final NameValuePair uuid;// 端侧生成唯一标识uuid
        private final NameValuePair osVersion;// android 版本
        public final NameValuePair appKey;
        private final NameValuePair brand;
        private final NameValuePair operator;
        private final NameValuePair networkType;
        private final NameValuePair region;

        public static NameValuePair getImei(DeviceInfo deviceInfo) {
            return deviceInfo.imei;
        }

        public static NameValuePair getSdkVersion(DeviceInfo deviceInfo) {
            return deviceInfo.sdkVersion;
        }

        public static NameValuePair getUuid(DeviceInfo deviceInfo) {
            return deviceInfo.uuid;
        }

        public static NameValuePair getOsVersion(DeviceInfo deviceInfo) {
            return deviceInfo.osVersion;
        }

        public static NameValuePair getBrand(DeviceInfo deviceInfo) {
            return deviceInfo.brand;
        }

        public static NameValuePair getOperator(DeviceInfo deviceInfo) {
            return deviceInfo.operator;
        }

        public static NameValuePair getNetworkType(DeviceInfo deviceInfo) {
            return deviceInfo.networkType;
        }

        public static NameValuePair getRegion(DeviceInfo deviceInfo) {
            return deviceInfo.region;
        }

        /**
         * Every pair is first created with a null value, then filled in. appKey, region,
         * networkType and imei must be set before the unique-id block, because their values are
         * folded into the generated id.
         */
        private DeviceInfo(Context context, String appkey) {
            appKey = new NameValuePair(HexDecryptUtils.decrypt(new byte[]{}, 62), null);

            imei = new NameValuePair(
                    HexDecryptUtils.decrypt(new byte[]{}, 174), null);

            sdkVersion = new NameValuePair(
                    Base64DecryptUtils.decrypt(new byte[]{}, 170), null);
            brand = new NameValuePair(
                    HexDecryptUtils.decrypt(new byte[]{}, 221), null);
            osVersion = new NameValuePair(
                    Base64DecryptUtils.decrypt(new byte[]{}, 230), null);
            networkType = new NameValuePair(
                    HexDecryptUtils.decrypt(new byte[]{}, 72), null);
            operator = new NameValuePair(
                    Base64DecryptUtils.decrypt(new byte[]{}, 231), null);
            region = new NameValuePair(
                    Base64DecryptUtils.decrypt(new byte[]{}, 149), null);
            uuid = new NameValuePair(HexDecryptUtils.decrypt(new byte[]{}, 94), null);

            String defaultPackageName = PackageInfoUtils.getOrDefaultPackage(context, appkey);
            appKey.setValue(defaultPackageName);
            // The pair named imei receives PackageInfoUtils.getVersionCode(context), as the code
            // stands.
            imei.setValue(
                    PackageInfoUtils.getVersionCode(context));
            sdkVersion.setValue(String.valueOf(1800));
            brand.setValue(com.vivo.httpdns.config.DeviceInfo.getVersionDependentValue());
            // Concatenating with an empty string turns a null result into the text "null", so
            // these two pairs always carry a non-empty value.
            osVersion.setValue("" + Build.VERSION.RELEASE);
            networkType.setValue("" + com.vivo.httpdns.config.DeviceInfo.getTrimmedModel());
            String deviceModel = com.vivo.httpdns.config.DeviceInfo.getDeviceModel();
            // Operator and region are set only when the lookup is non-empty. Otherwise their
            // values stay null, and the writer leaves them out of every map.
            if(!TextUtils.isEmpty(deviceModel)){
                operator.setValue(deviceModel);
            }
            String region = com.vivo.httpdns.config.DeviceInfo.getFirstAvailableValue();
            if(!TextUtils.isEmpty(region)){
                this.region.setValue(region);
            }

            // Reads the persisted id from a private preference file. An empty or missing id
            // triggers generation, so an id that was stored once is reused for the life of the
            // app's data.
            SharedPreferences sdkPreference = context.getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 79), Context.MODE_PRIVATE);
            String localUniqueId = sdkPreference.getString(Base64DecryptUtils.decrypt(new byte[]{}, 235), "");
            if(TextUtils.isEmpty(localUniqueId)){
                UUID uuid = UUID.randomUUID();
                // Mixes a random UUID, System.nanoTime() and the app, region, network-type and
                // imei values into one string, so two installs almost never collide even on
                // identical devices.
                String uniqueId = uuid + HexDecryptUtils.decrypt(new byte[]{}, 122) + System.nanoTime() + HexDecryptUtils.decrypt(new byte[]{}, 183) + appKey.getValue() + Base64DecryptUtils.decrypt(new byte[]{}, 203)
                + this.region.value + HexDecryptUtils.decrypt(new byte[]{}, 23) + networkType.value + HexDecryptUtils.decrypt(new byte[]{}, 231) + imei.value;
                // nameUUIDFromBytes gives a version 3, MD5-based UUID, so the stored id is always
                // the 36-character canonical form whatever the input length. getBytes() uses the
                // platform default charset.
                localUniqueId = UUID.nameUUIDFromBytes(uniqueId.getBytes()).toString();
                if(HttpDnsLogger.isDebugLog){
                    String tempStr = HexDecryptUtils.decrypt(new byte[]{}, 211) + localUniqueId;
                    HttpDnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 157), tempStr);
                }
                // apply() writes asynchronously, so a crash right after construction can lose the
                // id, and the next construction then generates a new one.
                sdkPreference.edit().putString(Base64DecryptUtils.decrypt(new byte[]{}, 2), localUniqueId).apply();
            }
            this.uuid.setValue(localUniqueId);
        }
    }

    /**
     * A Map.Entry whose key is fixed and whose value is a public mutable field. Values may be
     * null, and the writer treats such entries as absent.
     */
    public static class NameValuePair implements Map.Entry<String, String> {
        private final String key;

        public String value;

        public NameValuePair(String name, String value) {
            this.key = name;
            this.value = value;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public final boolean equals(Object o) {
            // equals accepts any Map.Entry, not just NameValuePair, and compares key and value
            // null-safely. A NameValuePair and another entry with the same key and value are
            // therefore equal.
            if (o == this) {
                return true;
            }
            if (!(o instanceof Map.Entry)) {
                return false;
            }

            Map.Entry<?, ?> e = (Map.Entry<?, ?>)o;
            if (equalsNullable(key, e.getKey())
                    && equalsNullable(value, e.getValue())) {
                return true;
            }
            return false;
        }

        private static boolean equalsNullable(Object o1, Object o2) {
            // True when both are the same reference, including both null. Otherwise it defers to
            // o1.equals, which a null o1 never reaches.
            return o1 == o2 || (o1 != null && o1.equals(o2));
        }

        @Override
        public String setValue(String value) {
            String oldValue = this.value;
            this.value = value;
            return oldValue;
        }
    }

    /**
     * Stateless helper whose methods return this for chaining. The private constructor still
     * allows DnsParams to create instances, because nested classes share access. String writes
     * skip empty values, while int, long and object writes only need a non-empty key.
     */
    public static class ParamsWriter {

        private ParamsWriter() {
        }

        public ParamsWriter putEntryJson(JSONObject json, Map.Entry<String, String> entry) {
            // A null entry is ignored, and an entry with an empty value is dropped by
            // putStringJson.
            if (entry != null) {
                putStringJson(json, entry.getKey(), entry.getValue());
            }
            return this;
        }

        public ParamsWriter putStringJson(JSONObject json, String key, String value) {
            if (!TextUtils.isEmpty(value)) {
                putJsonValue(json, key, value);
            }
            return this;
        }

        public ParamsWriter putIntJson(JSONObject json, String key, int value) {
            // Primitives are boxed and always written when the key is non-empty, so a zero or
            // negative number is still stored, unlike an empty string.
            return putJsonValue(json, key, value);
        }

        public ParamsWriter putLongJson(JSONObject json, String key, long value) {
            return putJsonValue(json, key, value);
        }

        public ParamsWriter putObjectJson(JSONObject json, String key, JSONObject value) {
            return putJsonValue(json, key, value);
        }

        private ParamsWriter putJsonValue(JSONObject json, String key, Object value) {
            // Entries with an empty key or a null value are skipped. A JSONException from put
            // drops only that entry and is logged only in debug builds, so the call never throws.
            if (!TextUtils.isEmpty(key) && value != null) {
                try {
                    json.put(key, value);
                } catch (JSONException e) {
                    if (HttpDnsLogger.isDebugLog) {
                        HttpDnsLogger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 7), Base64DecryptUtils.decrypt(new byte[]{}, 167), e);
                    }
                }
            }
            return this;
        }

        public ParamsWriter putParam(Map<String, String> internalParams,
                                     String key, String value) {
            // Uses an empty prefix, so the key is stored unchanged. The map itself is not
            // null-checked on this path.
            return putPrefixedParam(internalParams, key, value, "");
        }

        public ParamsWriter putAllJson(JSONObject json, Map<String, String> values) {
            // A null source map is ignored, and each entry goes through putEntryJson, so entries
            // with empty values are skipped.
            if (values != null) {
                for (Map.Entry<String, String> entry : values.entrySet()) {
                    this.putEntryJson(json, entry);
                }
            }
            return this;
        }

        public ParamsWriter putEntryParam(Map<String, String> internalParams,
                                          Map.Entry<String, String> entry) {
            return putEntryParamWithPrefix(internalParams, entry, "");
        }

        public ParamsWriter putAllParams(Map<String, String> internalParams,
                                         Map<String, String> values) {
            // Copies entries one by one through putParam, so empty keys or values in the source
            // are dropped rather than copied.
            if (values != null) {
                for (Map.Entry<String, String> entry : values.entrySet()) {
                    putParam(internalParams, entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        public ParamsWriter putEntryParamWithPrefix(Map<String, String> internalParams,
                                                    Map.Entry<String, String> entry,
                                                    String prefix) {
            // Null map or null entry makes this a no-op, unlike putParam, which hands the map
            // straight to putPrefixedParam.
            if (internalParams != null && entry != null) {
                putPrefixedParam(internalParams, entry.getKey(), entry.getValue(), prefix);
            }
            return this;
        }

        public ParamsWriter putPrefixedParam(Map<String, String> internalParams,
                                             String key, String value, String prefix) {
            // Both key and value must be non-empty, and the prefix is not checked. Example: prefix
            // "x_", key "k", value "v" stores "x_k" → "v". A later put with the same resulting key
            // overwrites the earlier value.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                internalParams.put(prefix + key, value);
            }
            return this;
        }

        public JSONObject toJson(Map<String, String> map) {
            // A null map gives null rather than an empty JSONObject, so callers must handle null.
            if(map == null){
                return null;
            }

            JSONObject jsonObject = new JSONObject();
            for(Map.Entry<String, String> entry : map.entrySet()){
                String key = entry.getKey();
                String value = entry.getValue();
                // Null values are replaced with a fixed placeholder string, so every key in the
                // map appears in the JSON, unlike the writer's put methods, which drop empty
                // entries.
                if(value == null){
                    value = Base64DecryptUtils.decrypt(new byte[]{}, 218);
                }

                try{
                    jsonObject.put(key, value);
                } catch (JSONException e){
                    if(HttpDnsLogger.isDebugLog){
                        String tempStr = Base64DecryptUtils.decrypt(new byte[]{}, 233) + key;
                        HttpDnsLogger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 19), tempStr, e);
                    }
                }
            }

            return jsonObject;
        }
    }
}
