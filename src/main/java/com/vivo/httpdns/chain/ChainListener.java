/*
 * Hooks a chain runner calls around each interceptor: onStart before it runs, onResult when it
 * returns normally, and onFinish afterward in either case.
 */
package com.vivo.httpdns.chain;

/**
 * 观察责任链上每个拦截器的开始、结果和结束
 */
public interface ChainListener<T> {

    void onStart(ConfigRequestHost.Chain<T> chain, ConfigRequestHost<T> interceptor);

    void onResult(ConfigRequestHost.Chain<T> chain, ConfigRequestHost<T> interceptor, T result);

    void onFinish(ConfigRequestHost.Chain<T> chain, ConfigRequestHost<T> interceptor);
}
