package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.service.DnsService;
import com.vivo.httpdns.service.DnsServiceManager;

/**
 * HttpDNS 对外入口：先 {@link #init} 再解析
 */
public class HttpDnsSDKService {

    private static final DnsService service = new DnsServiceManager();

    /**
     * 初始化解析服务（异步拉取配置，就绪后才能解析）
     *
     * @param options 为空时以包名为 appKey
     */
    public static boolean init(Context context, ConfigOptions options) {
        return service.init(context, options);
    }

    /**
     * 同步取 host 的 IP，服务未就绪或解析失败时为空数组
     */
    public static String[] getIpsByHostSync(String appKey, String host) {
        return service.getCachedIps(appKey, host);
    }
}
