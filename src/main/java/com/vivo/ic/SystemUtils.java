/*
 * Static device checks read from android.os.Build.
 */
package com.vivo.ic;

import android.os.Build;

/**
 * 系统信息
 */
public class SystemUtils {

    private static final String MAKER = "vivo";

    /**
     * 是否本厂商机型
     */
    public static boolean isVivoPhone() {
        // Matches on either the manufacturer or the brand, ignoring case; a null field makes only
        // that half false.
        return MAKER.equalsIgnoreCase(Build.MANUFACTURER) || MAKER.equalsIgnoreCase(Build.BRAND);
    }

    /**
     * 产品名
     */
    public static String getProductName() {
        return Build.PRODUCT;
    }
}
