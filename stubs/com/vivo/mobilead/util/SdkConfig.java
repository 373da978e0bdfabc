// Stand-in for the vendor ad service's SDK configuration: the app key is the app id given to the SDK's
// init; the service's other settings are not available and stay empty.
package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.mobilead.manager.AdManager;

public class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public String getAppKey() {
        return AdManager.getInstance().getAppId();
    }

    public boolean isRemoteEnabled() {
        return false;
    }

    public String getConfigValue() {
        return "";
    }

    public String getIoConfig() {
        return "";
    }

    public String getCustomInfo() {
        return "";
    }

    public String getMultipleActivityCodeHash() {
        return "";
    }

    public String getAdvContainerCodeHash() {
        return "";
    }

    public String getMediaPackageName() {
        Context context = AdManager.getInstance().getContext();
        return context == null ? "" : context.getPackageName();
    }

    public String getAppVersionName() {
        Context context = AdManager.getInstance().getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public String getContentId() {
        return "";
    }

    public boolean isDebug() {
        return false;
    }
}
