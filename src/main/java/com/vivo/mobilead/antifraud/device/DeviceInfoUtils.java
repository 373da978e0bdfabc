/*
 * Collects storage and display readings through the shared context in ContextHolder, either
 * writing them into a DeviceIdInfo or returning them as formatted strings or a status code. Each
 * method swallows its own exceptions, so a failed lookup yields defaults instead of an error.
 */
package com.vivo.mobilead.antifraud.device;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.context.ContextHolder;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdInfo;

import java.io.File;
import java.util.Locale;

/**
 * 设备参数查询工具类
 * 用于采集存储容量、屏幕信息等设备硬件参数
 */
public final class DeviceInfoUtils {

    /**
     * 填充存储空间信息
     * 采集可用空间、剩余空间和总空间（API 18 及以上支持）
     */
    public static void fillStorageInfo(DeviceIdInfo info) {
        try {
            // StatFs byte-count getters exist only from API 18, so older devices leave the info
            // object untouched. A failure partway through is ignored, and setters that already ran
            // keep their values.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                File path = Environment.getExternalStorageDirectory();
                StatFs statFs = new StatFs(path.getPath());
                info.setAvailableBytes(Long.valueOf(statFs.getAvailableBytes()));
                info.setFreeBytes(Long.valueOf(statFs.getFreeBytes()));
                info.setTotalBytes(Long.valueOf(statFs.getTotalBytes()));
            }
        } catch (Exception ignored) {
        }
    }

    // ---- 屏幕与窗口 ----

    public static String getWindowSize() {
        Context ctx = ContextHolder.context;
        // Without a context there is nothing to query, so an empty string is returned instead of a
        // formatted one.
        if (ctx == null) {
            return "";
        }
        // These defaults stay 0 if the window manager lookup throws, so the formatted result then
        // carries zeros rather than failing.
        int widthPixels = 0;
        int heightPixels = 0;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) ctx.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 118))).getDefaultDisplay().getMetrics(dm);
            widthPixels = dm.widthPixels;
            heightPixels = dm.heightPixels;
        } catch (Exception ignored) {
        }
        // Formatting uses a fixed locale rather than the device default, so the output does not
        // vary with the user's language settings. The pattern takes width, then height.
        return String.format(Locale.CHINA, HexDecryptUtils.decrypt(new byte[]{}, 200), widthPixels, heightPixels);
    }

    public static String getScreenSizeDensity() {
        Context ctx = ContextHolder.context;
        if (ctx == null) {
            return "";
        }
        int widthPixels = 0;
        int heightPixels = 0;
        int densityDpi = 0;
        try {
            // Unlike getWindowSize, these metrics come from the resources rather than the default
            // display, and densityDpi is added as a third format argument.
            DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
            widthPixels = dm.widthPixels;
            heightPixels = dm.heightPixels;
            densityDpi = dm.densityDpi;
        } catch (Exception ignored) {
        }
        return String.format(Locale.CHINA, Base64DecryptUtils.decrypt(new byte[]{}, 66), widthPixels, heightPixels, densityDpi);
    }

    public static int getScreenState() {
        Context ctx = ContextHolder.context;
        try {
            // Returns 1 when the screen is on and 0 when it is off. A null context or any failure
            // in the service lookup lands in the catch and yields -1.
            return ((PowerManager) ctx.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 239))).isScreenOn() ? 1 : 0;
        } catch (Exception ignored) {
            return -1;
        }
    }
}
