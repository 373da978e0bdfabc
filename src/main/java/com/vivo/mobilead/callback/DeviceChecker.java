/*
 * Classifies the current device by comparing Build.MANUFACTURER, Build.BRAND and, in one case,
 * Build.DISPLAY against strings returned by the decrypt helpers, and by reading system properties
 * through reflection. Each check is an independent static predicate with no shared state, so the
 * checks can run in any order and read the build fields afresh each time. The property-based
 * checks all go through getSystemProperty, which turns any lookup failure into an empty string, so
 * callers need only an emptiness test.
 */
package com.vivo.mobilead.callback;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Method;

public final class DeviceChecker {

    /**
     * 获取值
     */
    public static String getSystemProperty(String key, String defaultValue) {
        // Stays null if any reflective step throws; the return below maps that to an empty string.
        String vendor = null;
        try {
            Class<?> clz = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 143));

            // 请求属性
            final String get = Base64DecryptUtils.decrypt(new byte[]{}, 118);
            // 定义输入参数的类型
            // 执行方法
            Method method = clz.getMethod(get, String.class, String.class);
            // Method.invoke ignores the receiver when the method is static; a non-String result
            // would throw ClassCastException into the catch.
            vendor = (String) method.invoke(clz, key, defaultValue);
        } catch (Exception e) {
            // Logger.log writes nothing unless its enabled flag is set, so failures here are
            // normally silent.
            Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 75) + e);
        }

        // Callers never receive null: a missing class, a failed call and a null result all
        // collapse to "", just like an unset property with an empty default.
        return vendor == null ? "" : vendor;
    }

    /**
     * Case-insensitive match on manufacturer or brand; the brand is compared only when the
     * manufacturer does not match.
     */
    public static boolean isVendorGroupOne() {
        if (Build.MANUFACTURER.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 34))
                || Build.BRAND.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 104))) {
            return true;
        }
        return false;
    }

    // 判断是否设置系统属性
    public static boolean hasSystemProperty() {
        // An unset property and a failed lookup both yield "" here, so both make this return
        // false.
        String key = Base64DecryptUtils.decrypt(new byte[]{}, 222);
        String value = DeviceChecker.getSystemProperty(key, "");
        if (!TextUtils.isEmpty(value)) {
            return true;
        }
        return false;
    }

    public static boolean isVendorGroupTwo() {
        if (Build.MANUFACTURER.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 177))
                || Build.BRAND.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 27))
                || Build.BRAND.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 66))) {
            return true;
        }
        return false;
    }

    public static boolean isVendorGroupThree() {
        if (Build.MANUFACTURER.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 190))
                || Build.BRAND.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 183))
                || Build.BRAND.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 15))) {
            return true;
        }
        return false;
    }

    public static boolean isVendorGroupFour() {
        // Unlike the other groups, the third condition is a substring test on the upper-cased
        // Build.DISPLAY, not an exact match.
        if (Build.MANUFACTURER.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 76))
                || Build.BRAND.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 29))
                || Build.DISPLAY.toUpperCase().contains(Base64DecryptUtils.decrypt(new byte[]{}, 38))) {
            return true;
        }
        return false;
    }

    public static boolean hasSystemPropertyTwo() {
        String key = Base64DecryptUtils.decrypt(new byte[]{}, 112);
        String value = DeviceChecker.getSystemProperty(key, "");
        if (!TextUtils.isEmpty(value)) {
            return true;
        }
        return false;
    }

    public static boolean isVendorGroupFive() {
        if (Build.MANUFACTURER.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 17))
                || Build.BRAND.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 58))) {
            return true;
        }
        return false;
    }

    public static boolean isVendorGroupSix() {
        if (Build.MANUFACTURER.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 92))
                || Build.BRAND.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 180))) {
            return true;
        }
        return false;
    }

    public static boolean isVendorGroupSeven() {
        if (Build.MANUFACTURER.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 204))
                || Build.BRAND.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 30))) {
            return true;
        }
        return false;
    }

    /**
     * The property lookup runs only when none of the three build comparisons matched; a non-empty
     * value for the decoded key then still returns true.
     */
    public static boolean isVendorGroupEight() {
        if (Build.MANUFACTURER.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 199))
                || Build.BRAND.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 225))
                || Build.BRAND.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 192))) {
            return true;
        }
        String key = HexDecryptUtils.decrypt(new byte[]{}, 199);
        String value = DeviceChecker.getSystemProperty(key, "");
        if (!TextUtils.isEmpty(value)) {
            return true;
        }
        return false;
    }

    public static boolean isVendorGroupNine() {
        if (Build.MANUFACTURER.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 1))
                || Build.BRAND.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 80))) {
            return true;
        }
        return false;
    }

    public static boolean isManufacturerPrefixMatch() {
        String manufacturer = Build.MANUFACTURER;
        // A null or empty manufacturer returns false here, before toLowerCase could throw.
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }
        // One string may appear anywhere in the lower-cased manufacturer, while the other must be
        // its prefix.
        if (manufacturer.toLowerCase().contains(Base64DecryptUtils.decrypt(new byte[]{}, 148)) || manufacturer.toLowerCase().startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 240))) {
            return true;
        }
        return false;
    }

    public static boolean isVendorGroupTen() {
        if (Build.MANUFACTURER.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 174))
                || Build.BRAND.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 65))
                || Build.BRAND.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 146))) {
            return true;
        }
        return false;
    }

    public static boolean isVendorGroupEleven() {
        if (Build.MANUFACTURER.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 146))
                || Build.BRAND.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 183))) {
            return true;
        }
        return false;
    }
}
