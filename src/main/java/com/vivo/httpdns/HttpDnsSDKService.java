package com.vivo.httpdns;

/**
 * HttpDNS 对外入口
 */
public class HttpDnsSDKService {

    /**
     * 同步取 host 的 IP，解析服务未就绪时为空数组
     */
    public static String[] getIpsByHostSync(String appKey, String host) {
        return new String[]{};
    }
}
