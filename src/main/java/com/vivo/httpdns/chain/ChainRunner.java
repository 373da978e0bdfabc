/*
 * Runs a list of interceptors in order. Each proceed call takes the interceptor at index, hands it
 * a new runner pointing at index + 1, and returns what that interceptor returns. Every runner in
 * one chain shares the same interceptor list, request context and optional listener.
 */
package com.vivo.httpdns.chain;

import com.vivo.httpdns.request.RequestContext;

import java.io.IOException;
import java.util.List;

/**
 * 依次运行拦截器：第 index 个拦截器拿到指向 index + 1 的链
 */
public class ChainRunner<T> implements ConfigRequestHost.Chain<T> {

    private final List<? extends ConfigRequestHost<T>> interceptors;
    private final int index;
    private final RequestContext<T> context;

    public ChainRunner(List<? extends ConfigRequestHost<T>> interceptors, int index, RequestContext<T> context) {
        this.interceptors = interceptors;
        this.index = index;
        this.context = context;
    }

    @Override
    public RequestContext<T> getContext() {
        return context;
    }

    @Override
    public ConfigRequestHost<T> getNext() {
        // Past the end of the list there is no interceptor, so proceed returns null there.
        return index < interceptors.size() ? interceptors.get(index) : null;
    }

    @Override
    public T proceed() throws IOException {
        ConfigRequestHost<T> interceptor = getNext();
        if (interceptor == null) {
            return null;
        }
        // The hooks get the next runner, not this one; e.g. while the interceptor at index 0 runs,
        // the chain passed to the listener has index 1.
        ChainRunner<T> next = new ChainRunner<>(interceptors, index + 1, context);
        ChainListener<T> listener = context.getListener();
        if (listener != null) {
            listener.onStart(next, interceptor);
        }
        T result;
        try {
            // An interceptor that never calls proceed ends the chain early, and its return value
            // becomes the chain's result.
            result = interceptor.intercept(next);
            if (listener != null) {
                listener.onResult(next, interceptor, result);
            }
        } finally {
            // onFinish runs even when intercept throws, while onResult is skipped in that case;
            // the exception still propagates to the caller.
            if (listener != null) {
                listener.onFinish(next, interceptor);
            }
        }
        return result;
    }
}
