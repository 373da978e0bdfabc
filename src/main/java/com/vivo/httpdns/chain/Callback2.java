/*
 * Typed callback for an asynchronous request: a result on success, or an error code and message.
 */
package com.vivo.httpdns.chain;

/**
 * 异步请求的回调
 */
public interface Callback2<T> {

    void succeed(T result);

    void failed(int code, String msg);
}
