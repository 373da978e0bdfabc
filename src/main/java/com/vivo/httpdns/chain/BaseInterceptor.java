/*
 * Stores a fixed name given at construction and returns it from getName; subclasses supply
 * intercept.
 */
package com.vivo.httpdns.chain;

/**
 * 带名字的拦截器
 */
public abstract class BaseInterceptor<T> implements ConfigRequestHost<T> {

    private final String name;

    public BaseInterceptor(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
