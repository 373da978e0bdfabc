/*
 * One link of a chain of responsibility: intercept receives the chain, may call proceed to run the
 * rest, and returns a result of type T.
 */
package com.vivo.httpdns.chain;

import com.vivo.httpdns.request.RequestContext;

import java.io.IOException;

/**
 * 责任链上的拦截器
 */
public interface ConfigRequestHost<T> {

    T intercept(Chain<T> chain) throws IOException;

    String getName();

    /**
     * 拦截器看到的链：请求上下文、下一个拦截器，以及交给下一个拦截器继续处理
     */
    interface Chain<T> {

        RequestContext<T> getContext();

        /**
         * 下一个拦截器，没有时为 null
         */
        ConfigRequestHost<T> getNext();

        /**
         * Runs the next interceptor and returns its result.
         */
        T proceed() throws IOException;
    }
}
