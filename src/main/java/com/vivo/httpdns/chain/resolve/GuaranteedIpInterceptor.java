/*
 * Answers a lookup from IP lists held in Config instead of resolving the host. A forbidden config
 * yields -2 and a disabled feature yields -33; neither calls the rest of the chain. Otherwise the
 * host's configured IP string is split, and every IP is checked against the config's error IPs or
 * patterns through HashUtils.isNotBlocked. The survivors become a record returned with code 30.
 * When no string is configured (-32) or no IP survives (-31), the next interceptor is tried if one
 * exists; otherwise that failure result is returned.
 */
package com.vivo.httpdns.chain.resolve;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.BaseInterceptor;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.chain.ConfigRequestHost;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.config.HashUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 不进行dns解析（数据由用户自行决定）
 */
public class GuaranteedIpInterceptor extends BaseInterceptor<DnsResult2> {

    private static final String logTag = null;

    public GuaranteedIpInterceptor() {
        super(HexDecryptUtils.decrypt(new byte[]{}, 24));
    }

    @Override
    public DnsResult2 intercept(ConfigRequestHost.Chain<DnsResult2> chain) throws IOException {
        DnsResult2 result = null;
        Config config = chain.getContext().getConfig();
        String hostName = chain.getContext().getRequest().getHost();
        // The forbidden check comes first. Its -2 result skips the logging and the next
        // interceptor and is returned as is.
        if (config.isForbiden()) {
            result = new DnsResult2.Builder(chain, this).code(-2).message(HexDecryptUtils.decrypt(new byte[]{}, 22)).build();
        } else {
            if (!config.isIpGuaranteedEnable()) {
                String rst = Base64DecryptUtils.decrypt(new byte[]{}, 96);
                if (HttpDnsLogger.isDebugLog) {
                    HttpDnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 221), rst);
                }
                // This returns at once, so later interceptors are never consulted while guaranteed
                // IPs are disabled. This differs from the empty-list cases below.
                return new DnsResult2.Builder(chain, this).code(-33).message(rst).build();
            } else {

                String guaranteedIps = config.getGuaranteedIps(hostName);
                String rst;
                if (!TextUtils.isEmpty(guaranteedIps)) {
                    // String.split treats the separator as a regular expression and drops trailing
                    // empty strings. A string made only of separators therefore yields a
                    // zero-length array, which is the case the next check catches.
                    String[] ips = guaranteedIps.split(Base64DecryptUtils.decrypt(new byte[]{}, 172));
                    if (ips.length > 0) {

                        List<String> backupIps =  new ArrayList<String>();
                        for (String ip : ips) {
                            // Blocked addresses are dropped while the configured order is kept.
                            // For example, three IPs with one blocked leave a two-element record.
                            if (HashUtils.isNotBlocked(ip, config.getErrorIpsOrRegexs())) {
                                backupIps.add(ip);
                            }
                        }

                        if (backupIps.size()>0) {
                            DnsRecord fabricatedRecord = DnsRecord.create(hostName, backupIps.toArray(new String[backupIps.size()]));
                            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 146) + hostName + HexDecryptUtils.decrypt(
                                    new byte[]{}, 195) + backupIps;
                            if (HttpDnsLogger.isDebugLog) {
                                HttpDnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 78), msg);
                            }
                            // The fabricated answer is marked as fromCache with flags fixed at 8,
                            // rather than taking flags from a stored record state.
                            return new DnsResult2.Builder(chain, this).fromCache(true).code(30).record(fabricatedRecord).flags(8).message(msg).build();
                        } else {
                            rst = Base64DecryptUtils.decrypt(new byte[]{}, 87);
                            //ip为空
                            result = new DnsResult2.Builder(chain, this).code(-31).message(rst).build();
                        }
                    } else {
                        rst = Base64DecryptUtils.decrypt(new byte[]{}, 87);
                        //ip为空
                        result = new DnsResult2.Builder(chain, this).code(-31).message(rst).build();
                    }
                } else {
                    rst = HexDecryptUtils.decrypt(new byte[]{}, 220);
                    result = new DnsResult2.Builder(chain, this).code(-32).message(rst).build();
                }

                // Only the -31 and -32 paths reach this log, because the success and disabled
                // cases have already returned.
                if (HttpDnsLogger.isDebugLog) {
                    HttpDnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 147), rst);
                }

                // Without a next interceptor, the -31 or -32 result built above is what the caller
                // receives.
                if (null != chain.getNext()) {
                    if (HttpDnsLogger.isDebugLog) {
                        HttpDnsLogger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 192),
                                Base64DecryptUtils.decrypt(new byte[]{}, 214) + chain.getNext().getName() +
                                        HexDecryptUtils.decrypt(new byte[]{}, 167));
                    }

                    // The downstream result fully replaces the local failure, and an IOException
                    // from it propagates uncaught.
                    result = chain.proceed();
                }
            }
        }
        return result;
    }
}
