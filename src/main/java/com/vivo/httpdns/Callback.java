/*
 * Listener for an asynchronous lookup: it is told either the resolved IPs or an error code and
 * message.
 */
package com.vivo.httpdns;

/**
 * 异步解析回调：成功给出 IP，失败给出错误码和说明
 */
public interface Callback {

    void succeed(String[] ips);

    void failed(int code, String msg);
}
