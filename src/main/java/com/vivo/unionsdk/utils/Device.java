/*
 * Supplies device identifiers: the model from Build, a fixed empty IMEI, and the ID set
 * MiitIds.getDeviceAvalidIds returns for the context.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.os.Build;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.open.MiitIds;

/**
 * 设备信息
 */
public class Device {

    public static String getProductName() {
        return Build.MODEL;
    }

    /** 应用拿不到 IMEI（需系统权限），为空串 */
    public static String getImei(Context context) {
        return "";
    }

    public static IdInfo getDeviceAvalidIds(Context context) {
        return MiitIds.getDeviceAvalidIds(context);
    }
}
