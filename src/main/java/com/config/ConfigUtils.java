/*
 * Single static lookup that delegates to the config reader held by SdkManager, defaulting to an
 * empty string.
 */
package com.config;

import app.launch.SdkManager;
import app.popup.XmlDomReader;

/**
 * 读取 SDK 配置（SdkManager 持有的 XML 配置）里的值，没有配置或没有该键时返回空串
 */
public class ConfigUtils {

    public static String getConfigValue(String key) {
        XmlDomReader config = SdkManager.getInstance().getConfig();
        if (config == null) {
            return "";
        }
        return config.getValue(key, "");
    }
}
