/*
 * Holds the settings sent by the config server and persists each annotated field under its key
 * through PreferenceBase. Setters return this, so a response can be applied in one chain of calls.
 * List-valued settings are kept as raw JSON or delimited strings and parsed again on every read.
 * The unsaved fetched flag marks the outcome of one fetch: resetFetch clears it, success sets it,
 * and shouldShiftServer reports its negation.
 */
package com.vivo.httpdns.config;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.cache.PreferenceBase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置服务器下发的配置，保存在 SharedPreferences 中（账号、密钥、token 加密保存）
 */
public class Config extends PreferenceBase {

    @PrefField("data_version")
    private String dataVersion = "";
    @PrefField("delay_time")
    private int delayTime;
    /**
     * Seconds; ConfigManager.isExpired multiplies it by 1000 to compare it with updateTime.
     */
    @PrefField("expire_time")
    private int expireTime;
    /**
     * Epoch milliseconds of the last update; ConfigManager.isExpired treats 0 or less as never
     * fetched.
     */
    @PrefField("update_time")
    private long updateTime;
    @PrefField("provider")
    private int provider;
    @PrefField("strategy")
    private int strategy;
    @PrefField("cache_time")
    private int cacheTime;
    /**
     * Only the value 1 selects https; any other value, including the default 0, means http.
     */
    @PrefField("scheme")
    private int scheme;
    /**
     * Only the value 1 counts as forbidden in isForbiden.
     */
    @PrefField("forbiden")
    private int forbiden;
    /**
     * Raw string that HashUtils.splitToArray splits on every read.
     */
    @PrefField("error_ips")
    private String errorIpsStr = "";
    /**
     * BaseCollector.dealEvent drops every event while this is false.
     */
    @PrefField("monitor_switch")
    private boolean monitorSwitch;
    /**
     * ConfigManager.refresh pre-resolves the listed domains only when this is true after a
     * successful fetch.
     */
    @PrefField("pre_parse_switch")
    private boolean preParseSwitch;
    @PrefField("ip_guaranteed_enable")
    private boolean ipGuaranteedEnable;
    @PrefField("allow_http_only")
    private boolean allowHttpOnly;
    @PrefField("sample_ratio")
    private String sampleRatio = "";
    @PrefField("back_domains")
    private String backDomains = "";
    /**
     * Stored as a JSON array string and turned into a list by toList on each read.
     */
    @PrefField("white_list")
    private String whiteList = "";
    @PrefField("pre_parse_domains")
    private String preParseDomains = "";
    /**
     * Stored as the raw JSON array string and searched per host by getGuaranteedIps.
     */
    @PrefField("guaranteed_domain_ips")
    private String guaranteedDomainIps = "";
    /**
     * DnsHttpRequest picks this list or the https one according to the scheme and splits it with
     * HashUtils.splitToArray.
     */
    @PrefField("http_server_ips")
    private String httpServerIps = "";
    @PrefField("https_server_ips")
    private String httpsServerIps = "";
    @PrefField(value = "account_id", group = GROUP_ENCRYPT)
    private String accountId = "";
    @PrefField(value = "secret", group = GROUP_ENCRYPT)
    private String secret = "";
    @PrefField(value = "token", group = GROUP_ENCRYPT)
    private String token = "";

    // 本次拉取是否成功，不保存
    private volatile boolean fetched;

    public Config(Context context, String fileName) {
        super(context, fileName);
    }

    /**
     * 开始一次拉取
     */
    public void resetFetch() {
        // ConfigManager.fetch calls this before each request, so a success from an earlier fetch
        // can't count for the current one.
        fetched = false;
    }

    /**
     * 拉取并应用成功
     */
    public void success() {
        // This is the only place the flag is set; if nothing calls it during a fetch,
        // shouldShiftServer stays true.
        fetched = true;
    }

    /**
     * 本次拉取没有成功，需要换服务器重试
     */
    public boolean shouldShiftServer() {
        // ConfigManager.fetch treats true as failure and then skips saving.
        return !fetched;
    }

    public Config setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
        return this;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public Config setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /**
     * 下次更新的间隔（秒）
     */
    public Config setExpireTime(int expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public Config setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public Config setProvider(int provider) {
        this.provider = provider;
        return this;
    }

    public int getProvider() {
        return provider;
    }

    public Config setStrategy(int strategy) {
        this.strategy = strategy;
        return this;
    }

    public int getStrategy() {
        return strategy;
    }

    /**
     * 缓存时间（秒）
     */
    public Config setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    /**
     * 协议：1 https，其他 http
     */
    public Config setScheme(int scheme) {
        this.scheme = scheme;
        return this;
    }

    public boolean isHttps() {
        return scheme == 1;
    }

    public Config setForbiden(int forbiden) {
        this.forbiden = forbiden;
        return this;
    }

    public boolean isForbiden() {
        return forbiden == 1;
    }

    public Config setErrorIpsStr(String errorIpsStr) {
        this.errorIpsStr = errorIpsStr;
        return this;
    }

    /**
     * 不可用的 IP 或正则
     */
    public String[] getErrorIpsOrRegexs() {
        // The stored string is split again on every call.
        return HashUtils.splitToArray(errorIpsStr);
    }

    public Config setMonitorSwitch(boolean monitorSwitch) {
        this.monitorSwitch = monitorSwitch;
        return this;
    }

    public boolean isMonitorSwitch() {
        return monitorSwitch;
    }

    public Config setPreParseSwitch(boolean preParseSwitch) {
        this.preParseSwitch = preParseSwitch;
        return this;
    }

    public boolean isPreParseSwitch() {
        return preParseSwitch;
    }

    public Config setIpGuaranteedEnable(boolean ipGuaranteedEnable) {
        this.ipGuaranteedEnable = ipGuaranteedEnable;
        return this;
    }

    public boolean isIpGuaranteedEnable() {
        return ipGuaranteedEnable;
    }

    public Config setAllowHttpOnly(boolean allowHttpOnly) {
        this.allowHttpOnly = allowHttpOnly;
        return this;
    }

    public boolean isAllowHttpOnly() {
        return allowHttpOnly;
    }

    public Config setSampleRatio(String sampleRatio) {
        this.sampleRatio = sampleRatio;
        return this;
    }

    public Config setBackDomains(String backDomains) {
        this.backDomains = backDomains;
        return this;
    }

    public Config setWhiteList(String whiteList) {
        this.whiteList = whiteList;
        return this;
    }

    /**
     * 白名单：域名或正则
     */
    public List<String> getWhiteList() {
        return toList(whiteList);
    }

    public Config setPreParseDomains(String preParseDomains) {
        this.preParseDomains = preParseDomains;
        return this;
    }

    public List<String> getPreParseDomains() {
        return toList(preParseDomains);
    }

    /**
     * 保底 IP：JSON 数组，每项是 {域名: IP}
     */
    public Config setGuaranteedDomainIps(String guaranteedDomainIps) {
        this.guaranteedDomainIps = guaranteedDomainIps;
        return this;
    }

    public String getGuaranteedIps(String host) {
        // An empty stored value or a null host returns null without parsing.
        if (TextUtils.isEmpty(guaranteedDomainIps) || host == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(guaranteedDomainIps);
            for (int i = 0; i < array.length(); i++) {
                // Items that are not objects give null here and are skipped.
                JSONObject item = array.optJSONObject(i);
                // optString gives an empty string for a missing key, which the empty check treats
                // as absent.
                if (item != null && !TextUtils.isEmpty(item.optString(host))) {
                    return item.optString(host);
                }
            }
        } catch (Exception e) {
            // Malformed JSON gives null, the same as a host with no entry.
            return null;
        }
        return null;
    }

    public Config setHttpServerIps(String httpServerIps) {
        this.httpServerIps = httpServerIps;
        return this;
    }

    public String getHttpServerIps() {
        return httpServerIps;
    }

    public Config setHttpsServerIps(String httpsServerIps) {
        this.httpsServerIps = httpsServerIps;
        return this;
    }

    public String getHttpsServerIps() {
        return httpsServerIps;
    }

    public Config setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public String getAccountId() {
        return accountId;
    }

    public Config setSecret(String secret) {
        this.secret = secret;
        return this;
    }

    public String getSecret() {
        return secret;
    }

    public Config setToken(String token) {
        this.token = token;
        return this;
    }

    public String getToken() {
        return token;
    }

    /**
     * Never returns null: empty input gives an empty list, and each item is read with optString,
     * so a non-string item becomes its string form.
     */
    private static List<String> toList(String jsonArray) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(jsonArray)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                // E.g. ["a.example","b.example"] gives a two-item list in the same order.
                list.add(array.optString(i));
            }
        } catch (Exception e) {
            // The JSONArray constructor throws before any item is added, so malformed input yields
            // an empty list.
            return list;
        }
        return list;
    }
}
