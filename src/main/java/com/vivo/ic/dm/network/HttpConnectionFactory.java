/*
 * Singleton that opens URL connections, going through the given proxy when one is set.
 */
package com.vivo.ic.dm.network;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

/**
 * 创建下载模块的网络连接
 */
public class HttpConnectionFactory {

    private static final HttpConnectionFactory INSTANCE = new HttpConnectionFactory();

    public static HttpConnectionFactory getInstance() {
        return INSTANCE;
    }

    /**
     * @param proxy 代理，为空时直连
     * @param type  网络类型（1 当前网络，2 备用网络），此处都走系统默认网络
     */
    public URLConnection createConnection(URL url, Proxy proxy, int type) throws IOException {
        // openConnection does not connect; the caller configures and connects the returned object.
        return proxy == null ? url.openConnection() : url.openConnection(proxy);
    }
}
