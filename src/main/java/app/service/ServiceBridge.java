/*
 * Lazily created singleton that reads a string by key through DeviceUtils.getMetaData, using
 * SdkManager's context.
 */
package app.service;

import app.ad.log.DeviceUtils;
import app.launch.SdkManager;

import android.content.Context;

/**
 * 取应用声明的服务配置值（manifest 的 meta-data），没有时返回空串
 */
public class ServiceBridge {
    public static ServiceBridge instance;

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ServiceBridge getInstances() {
        if (instance == null) {
            instance = new ServiceBridge();
        }
        return instance;
    }

    public String fetchValue(String key) {
        Context context = SdkManager.getInstance().getContext();
        if (context == null) {
            // Until SdkManager has a context, every key reads as the empty string.
            return "";
        }
        String value = DeviceUtils.getMetaData(context, key);
        return value == null ? "" : value;
    }
}
