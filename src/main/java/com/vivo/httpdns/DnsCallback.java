/*
 * Extends Callback with a success method that takes a typed result object.
 */
package com.vivo.httpdns;

/**
 * 以解析结果对象回调的异步解析回调
 */
public interface DnsCallback<T> extends Callback {

    void succeed(T result);
}
