/*
 * Generic single-method sink for a result of type T.
 */
package com.vivo.httpdns.service;

/**
 * 解析结果回调
 */
public interface ResultCallback<T> {

    void onResult(T result);
}
