/*
 * Fetches remote configuration over HTTP as one link of an interceptor chain and writes the parsed
 * JSON into the chain's Config object. intercept takes the request, Config, socket factory and
 * hostname verifier from the chain context and makes one HttpClient call. A transport exception,
 * an error flag, a non-success status or an unparseable body each end the step and return the
 * Config untouched. A parsed body is handed to ConfigParser, which checks a result code, reads the
 * first element of a data array and copies its fields into the Config through chained setters.
 * Every return hands back the same Config instance, so callers see any updates in place.
 */
package com.vivo.httpdns.chain.config;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.chain.BaseInterceptor;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.HttpResponse;
import com.vivo.httpdns.chain.ConfigRequestHost;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.service.DnsTask;
import com.vivo.httpdns.config.CryptoUtils;
import com.vivo.httpdns.config.HashUtils;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher extends BaseInterceptor<Config> {
    /**
     * Label passed to the base interceptor constructor and used as this step's identifier.
     */
    private static final String tag = HexDecryptUtils.decrypt(new byte[]{}, 60);

    public ConfigFetcher() {
        super(tag);
    }

    @Override
    public Config intercept(ConfigRequestHost.Chain chain) throws IOException {
        Config config = chain.getContext().getConfig();
        HttpRequest request = chain.getContext().getRequest();
        SSLSocketFactory socketFactory = chain.getContext().getSocketFactory();
        HostnameVerifier verifier = chain.getContext().getHostnameVerifier();

        // A new client is built for each call from the context's request, Config and TLS settings.
        HttpClient httpClient = new HttpClient(request, config, socketFactory, verifier);
        HttpResponse httpResponse;
        try {
            httpResponse = httpClient.execute();
        } catch (HttpException e) {
            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 51), HexDecryptUtils.decrypt(new byte[]{}, 66) + e);
            }
            return config;
        }

        // A response can carry a stored exception without execute having thrown; that case is
        // logged and the Config is returned unchanged.
        if (httpResponse.hasError()) {
            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 72), Base64DecryptUtils.decrypt(new byte[]{}, 54), httpResponse.exception);
            }
            return config;
        }

        // A response that is not marked successful ends the step, and only the status code is
        // logged.
        if (!httpResponse.isSuccessful()) {
            if (HttpDnsLogger.isDebugLog) {
                HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 79), Base64DecryptUtils.decrypt(new byte[]{}, 82) + httpResponse.code);
            }
            return config;
        }

        if (HttpDnsLogger.isDebugLog) {
            HttpDnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 48), Base64DecryptUtils.decrypt(new byte[]{}, 195) + httpResponse.body);
        }

        JSONObject jsonObject = null;
        // A null or empty body leaves jsonObject null, so nothing is parsed and the Config stays
        // as it was.
        if (httpResponse.isSuccessful() && !TextUtils.isEmpty(httpResponse.body)) {
            try {
                jsonObject = new JSONObject(httpResponse.body);
            } catch (JSONException e) {
                if (HttpDnsLogger.isDebugLog) {
                    HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 237), HexDecryptUtils.decrypt(new byte[]{}, 174), e);
                }
            }
        }

        if (jsonObject != null) {
            // The parser is constructed and run right here, and it writes into the same Config
            // that is returned below.
            new ConfigParser(jsonObject, config).run();
        }

        return config;
    }

    /**
     * Task that applies one parsed configuration response to a Config. It touches only the Config
     * it was constructed with.
     */
    public static class ConfigParser extends DnsTask {
        public final JSONObject data;
        public final Config config;
        private static final String tag = HexDecryptUtils.decrypt(new byte[]{}, 99);

        public ConfigParser(JSONObject jsonObject, Config config) {
            super(tag);
            this.data = jsonObject;
            this.config = config;
        }

        @Override
        public void runTask() {
            // A null or empty object is ignored without calling config.success().
            if (data != null && data.length() > 0) {
                int code = data.optInt(HexDecryptUtils.decrypt(new byte[]{}, 156));
                // Result codes 0 and 30000 are accepted. Any other code returns without marking
                // success, and the Config is left untouched.
                if (code != 0 && code != 30000) {
                    if (HttpDnsLogger.isDebugLog) {
                        HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 172), HexDecryptUtils.decrypt(new byte[]{}, 248) + code);
                    }
                    return;
                }

                String version = data.optString(Base64DecryptUtils.decrypt(new byte[]{}, 129));
                JSONArray dataArray = data.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 71));

                // A missing or empty data array still counts as success, but no fields are
                // changed.
                if (dataArray == null || dataArray.length() == 0) {
                    if (HttpDnsLogger.isDebugLog) {
                        HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 71), HexDecryptUtils.decrypt(new byte[]{}, 200) + code);
                    }
                    config.success();
                    return;
                }

                // Only the first element of the data array is read; any further elements are
                // ignored.
                JSONObject dataObject = dataArray.optJSONObject(0);
                if (dataObject == null) {
                    if (HttpDnsLogger.isDebugLog) {
                        HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 84), HexDecryptUtils.decrypt(new byte[]{}, 200) + code);
                    }
                    config.success();
                    return;
                }

                // Each domain array is stored as its JSON text. When a key is absent its setter is
                // skipped, so the previous value is kept.
                JSONArray backDomains = dataObject.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 101));
                if (backDomains != null) {
                    config.setBackDomains(backDomains.toString());
                }

                JSONArray whiteDomains = dataObject.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 160));
                if (whiteDomains != null) {
                    config.setWhiteList(whiteDomains.toString());
                }

                JSONArray preParseDomains = dataObject.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 194));
                if (preParseDomains != null) {
                    config.setPreParseDomains(preParseDomains.toString());
                }

                JSONArray ipGuaranteedDomains = dataObject.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 159));
                if (ipGuaranteedDomains != null) {
                    config.setGuaranteedDomainIps(ipGuaranteedDomains.toString());
                }

                // optInt yields 0 for a missing key, which makes both the jitter and the delay
                // below zero.
                int delayBase = dataObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 103));
                if (HttpDnsLogger.isDebugLog) {
                    HttpDnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 239), HexDecryptUtils.decrypt(new byte[]{}, 203) + delayBase);
                }

                int updateTime = dataObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 219));
                // Random offset of roughly +/- delayBase
                int diff = (int) (Math.random() * (2 * delayBase + 1) - delayBase);
                // The reported delay is the size of the offset only, so it is never negative.
                int delayTime = Math.abs(diff);
                if (HttpDnsLogger.isDebugLog) {
                    HttpDnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 28), HexDecryptUtils.decrypt(new byte[]{}, 83) + delayTime);
                }

                // Jitter is added only when updateTime exceeds delayBase, so the result stays
                // positive for a non-negative delayBase. For example, 600 with base 10 becomes
                // 590..610, while 5 stays 5.
                if (updateTime > delayBase) {
                    updateTime += diff;
                }

                int serviceProvider = dataObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 228));
                int dnsStrategy = dataObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 17));
                int ttl = dataObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 244));
                int protocolType = dataObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 233));
                // For the flags below, only the exact value 1 means true; a missing key or any
                // other number means false.
                int config_forbiden = dataObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 195));
                boolean monitor_switch = dataObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 134)) == 1;
                boolean preParse_switch = dataObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 253)) == 1;
                boolean ipGuaranteedEnable = dataObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 233)) == 1;
                boolean allow_http_only = dataObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 199)) == 1;
                String monitor_rate = dataObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 116));
                String ips_error = dataObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 224));

                // Unlike the domain arrays, these setters always run. Missing keys therefore
                // overwrite earlier values with 0, false or the empty string that optInt and
                // optString return.
                config.setDataVersion(version)
                        .setDelayTime(delayTime)
                        .setExpireTime(updateTime)
                        .setProvider(serviceProvider)
                        .setStrategy(dnsStrategy)
                        .setCacheTime(ttl)
                        .setScheme(protocolType)
                        .setForbiden(config_forbiden)
                        .setErrorIpsStr(ips_error)
                        .setMonitorSwitch(monitor_switch)
                        .setPreParseSwitch(preParse_switch)
                        .setIpGuaranteedEnable(ipGuaranteedEnable)
                        .setAllowHttpOnly(allow_http_only)
                        .setSampleRatio(monitor_rate);

                // Server addresses and credentials come from an optional nested object; without it
                // those fields keep their previous values.
                JSONObject httpDnsObject = dataObject.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 168));
                if (httpDnsObject != null) {
                    String accountId = httpDnsObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 62));
                    String secret = httpDnsObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 179));
                    String token = httpDnsObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 19));

                    if (HttpDnsLogger.isDebugLog) {
                        HttpDnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 61), Base64DecryptUtils.decrypt(new byte[]{}, 118) + accountId
                                + HexDecryptUtils.decrypt(new byte[]{}, 7) + secret + HexDecryptUtils.decrypt(new byte[]{}, 247) + token);
                    }

                    String httpServerIps = httpDnsObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 205));
                    String httpsServerIps = httpDnsObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 22));

                    // The server IP strings are set before any decryption, so they are applied
                    // even if a decryption step below throws.
                    config.setHttpServerIps(HashUtils.trimToEmpty(httpServerIps))
                            .setHttpsServerIps(HashUtils.trimToEmpty(httpsServerIps));

                    // The arguments are evaluated in order. If decrypting the account id throws,
                    // none of the three values is set. A later failure leaves the values set
                    // before it in place.
                    try {
                        config.setAccountId(CryptoUtils.decrypt(
                                        accountId,
                                        Base64DecryptUtils.decrypt(new byte[]{}, 46),
                                        HexDecryptUtils.decrypt(new byte[]{}, 218)
                                ))
                                .setSecret(CryptoUtils.decrypt(secret, HexDecryptUtils.decrypt(new byte[]{}, 227), Base64DecryptUtils.decrypt(new byte[]{}, 150)))
                                .setToken(CryptoUtils.decrypt(token, Base64DecryptUtils.decrypt(new byte[]{}, 175), HexDecryptUtils.decrypt(new byte[]{}, 177)));
                    } catch (Exception e) {
                        // A decryption failure is only printed, and parsing goes on to record the
                        // update time and mark success.
                        e.printStackTrace();
                    }
                }

                // The update timestamp is taken from the wall clock after all fields are applied,
                // and success is signalled last.
                config.setUpdateTime(System.currentTimeMillis());
                config.success();

                if (HttpDnsLogger.isDebugLog) {
                    HttpDnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 94), Base64DecryptUtils.decrypt(new byte[]{}, 123));
                }
            }
        }
    }

}
