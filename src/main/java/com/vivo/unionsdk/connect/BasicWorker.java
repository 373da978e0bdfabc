/*
 * Connector whose start never connects: onStart logs and reports failure at once, on the thread
 * that called start.
 */
package com.vivo.unionsdk.connect;

import android.content.Context;
import com.vivo.unionsdk.utils.LOG;

/**
 * 客户端应用未安装或版本过旧时的连接：旧协议不再支持，直接报告失败（4），由降级客户端接手
 */
public class BasicWorker extends BaseConnector {

    public BasicWorker(Context context, String appId, int clientType, ConnectCallback callback) {
        super(context, appId, clientType, callback);
    }

    @Override
    public void onStart() {
        LOG.i("BasicWorker", "client app missing or too old");
        // A released connector has no callback, so nothing is reported.
        if (connectCallback != null) {
            connectCallback.onConnectResult(4);
        }
    }
}
