/*
 * Debug hooks that receive the config on each sync or async host lookup.
 */
package com.vivo.httpdns.test;

import com.vivo.httpdns.config.Config;

/**
 * 调试模式下的测试接口：记录收到的解析请求
 */
public interface ApiInterface {

    void doRequestIpsByHostSync(Config config);

    void doRequestIpsByHostAsync(Config config);
}
