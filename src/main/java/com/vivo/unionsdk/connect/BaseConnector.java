/*
 * Base for connections to the client app. Subclasses implement onStart; callers begin with start,
 * and the result is reported through the connect callback.
 */
package com.vivo.unionsdk.connect;

import android.content.Context;

/**
 * 与客户端应用的连接
 */
public abstract class BaseConnector {
    protected final Context context;
    protected final String appId;
    /**
     * Not final, so subclasses can change it.
     */
    protected int clientType;
    protected ConnectCallback connectCallback;

    public interface ConnectCallback {
        /**
         * @param result 0 连接成功，其它为失败原因
         */
        void onConnectResult(int result);
    }

    public BaseConnector(Context context, String appId, int clientType, ConnectCallback callback) {
        this.context = context;
        this.appId = appId;
        this.clientType = clientType;
        this.connectCallback = callback;
    }

    public void start() {
        onStart();
    }

    public void release() {
        // After release the callback is null, so subclasses must check for null before they report
        // a result.
        connectCallback = null;
    }

    public abstract void onStart();
}
