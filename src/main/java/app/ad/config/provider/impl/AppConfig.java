/*
 * Plain mutable holder for an app ID, package name, version code and version name, read through
 * the BaseAction getters. Every field stays null until a caller assigns it.
 */
package app.ad.config.provider.impl;

import app.ad.config.provider.BaseAction;

import com.bytedance.sdk.openadsdk.TTAdConfig;

public class AppConfig implements BaseAction<TTAdConfig> {

    public String appId;

    public String packageName;

    public String versionCode;

    public String versionName;

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getVersionCode() {
        return versionCode;
    }

    @Override
    public String getVersionName() {
        return versionName;
    }
}
