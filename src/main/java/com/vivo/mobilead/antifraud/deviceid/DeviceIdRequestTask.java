package com.vivo.mobilead.antifraud.deviceid;

import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.context.ContextHolder;

/**
 * Hands the caller's callback to the server request. When the caller does not wait for the server
 * (not async) and an id is already cached, that id is answered at once; otherwise the server is asked.
 */
public final class DeviceIdRequestTask implements Runnable {
    private final DeviceIdProvider provider;
    private final boolean async;
    private final VivoAntiFraud.IDeviceIdCallback callback;

    public DeviceIdRequestTask(DeviceIdProvider provider, boolean async, VivoAntiFraud.IDeviceIdCallback callback) {
        this.provider = provider;
        this.async = async;
        this.callback = callback;
    }

    @Override
    public void run() {
        VivoAntiFraud.setServerIdCallback(callback);
        if (!async && callback != null && (!TextUtils.isEmpty(ContextHolder.cachedId)
                || !TextUtils.isEmpty(DeviceIdCollector.getInstance().getFirstAvailableId()))) {
            callback.onSuccess(provider.getDeviceIdentifier());
            return;
        }
        provider.scheduleRetry();
    }
}
