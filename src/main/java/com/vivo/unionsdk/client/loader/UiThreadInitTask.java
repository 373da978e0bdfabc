/*
 * Carries the client-load callback and the init-finish callback into one UI-thread step, which
 * configures the SDK and then starts the manager's init queue with the registered client.
 */
package com.vivo.unionsdk.client.loader;

import com.vivo.unionsdk.auth.SdkConfig;
import com.vivo.unionsdk.utils.SafetyTask;

/**
 * 客户端加载后在主线程初始化：记下配置，让初始化队列用新客户端初始化并回放排队的调用
 */
public class UiThreadInitTask extends SafetyTask {
    private final ClientLoadCallback callback;
    private final InitFinishCallback initCallback;

    public UiThreadInitTask(ClientLoadCallback callback, InitFinishCallback initCallback) {
        this.callback = callback;
        this.initCallback = initCallback;
    }

    @Override
    public void doTask() {
        SdkManager manager = callback.manager;
        // Runs before the queue is initialized, so the configuration is in place when the queue
        // starts.
        SdkConfig.getInstance().init(callback.context, callback.appId, callback.configInfo);
        // Reaches the manager's queue, client and config map through static accessors; the
        // config's own init callback is passed along with initCallback.
        SdkManager.getInitQueue(manager).init(SdkManager.getRegisteredClient(manager), callback.context, callback.appId,
                SdkManager.getConfigMap(manager), initCallback, callback.configInfo.getInitCallback());
    }
}
