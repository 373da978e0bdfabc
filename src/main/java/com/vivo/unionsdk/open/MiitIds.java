/*
 * Returns the statically held IdInfo, which stays null until the field is assigned.
 */
package com.vivo.unionsdk.open;

import android.content.Context;

/**
 * 设备标识（OAID/VAID）；本机没有提供方时为空
 */
public class MiitIds {
    private static IdInfo sIdInfo;

    public static IdInfo getDeviceAvalidIds(Context context) {
        return sIdInfo;
    }
}
