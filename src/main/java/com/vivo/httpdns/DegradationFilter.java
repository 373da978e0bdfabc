package com.vivo.httpdns;

/**
 * 降级过滤器：返回 true 的域名不走 HttpDNS
 */
public interface DegradationFilter {

    boolean shouldDegradeHttpDNS(String host);
}
