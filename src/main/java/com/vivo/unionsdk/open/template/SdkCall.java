/*
 * A named request built with chained setters and then handed, as itself, to the proxy client's
 * doCall. Context and callback stay null unless they are set.
 */
package com.vivo.unionsdk.open.template;

import android.content.Context;
import com.vivo.unionsdk.client.loader.SdkManager;

/**
 * 一次按名称的调用，经代理客户端交给 CallHandler 处理
 */
public class SdkCall {
    private final String call;
    private Context context;
    private SdkCallback callback;

    private SdkCall(String call) {
        this.call = call;
    }

    public static SdkCall newCall(String call) {
        return new SdkCall(call);
    }

    public SdkCall withContext(Context context) {
        this.context = context;
        return this;
    }

    public SdkCall setCallback(SdkCallback callback) {
        this.callback = callback;
        return this;
    }

    public void call() {
        // Passes this object along, so the handler reads the name, context and callback through
        // the getters below.
        SdkManager.getInstance().getProxyClient().doCall(this);
    }

    public String getCall() {
        return call;
    }

    public Context getContext() {
        return context;
    }

    public SdkCallback getCallback() {
        return callback;
    }
}
