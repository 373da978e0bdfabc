/*
 * Static device and session helpers. Every stored getter goes through stored, which yields an
 * empty string when SdkManager has no context yet or the key was never written. storedInt turns
 * empty or non-numeric text into 0. The three URL builders produce the same result: base, then
 * path, then query, with no separator added between path and query.
 */
package com.rentatec.agh.xxy.wqe.xxx;

import app.ad.log.AppEnvUtils;
import app.launch.SdkManager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;

import java.lang.reflect.Method;

/**
 * 设备与会话信息：系统值直接读取，其余值存放在 "xxx_utils" 偏好里（由 storeJsonValue 写入）。
 * 服务器地址取自系统属性 app.server（本机服务器，如 http://127.0.0.1:8080）。
 */
public class Utils {
    public static final String SERVER_PROPERTY = "app.server";
    public static final String PREFS_NAME = "xxx_utils";

    /**
     * May be null before SdkManager holds a context, so every caller checks for it.
     */
    public static Context context() {
        return SdkManager.getInstance().getContext();
    }

    public static SharedPreferences prefs() {
        Context context = context();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String stored(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? "" : prefs.getString(key, "");
    }

    public static int storedInt(String key) {
        try {
            // An absent key reads as an empty string, which fails to parse, so it gives the same 0
            // as a stored "0".
            return Integer.parseInt(stored(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void storeJsonValue(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply writes to disk later, but the in-memory prefs see the new value at once, so a
            // following stored call reads it.
            prefs.edit().putString(key, value).apply();
        }
    }

    // ---- 服务器地址 ----

    public static String serverBase() {
        String base = System.getProperty(SERVER_PROPERTY, "");
        return base.endsWith("/") ? base : base + "/";
    }

    public static String resolveString(String path, String query) {
        return serverBase() + path + query;
    }

    public static String buildRequestUrl(String path, String query) {
        return serverBase() + path + query;
    }

    public static String buildNotifyUrl(String path, String query) {
        return serverBase() + path + query;
    }

    // ---- 存储的会话值 ----

    public static String getStoredToken() {
        return stored("token");
    }

    public static String getStoredDeviceTag() {
        return stored("deviceTag");
    }

    public static String getStoredDeviceId() {
        return stored("deviceId");
    }

    public static String getStoredSessionId() {
        return stored("sessionId");
    }

    public static String getStoredLibraryValue() {
        return stored("libraryValue");
    }

    public static int getStoredLaunchFlag() {
        return storedInt("launchFlag");
    }

    public static String getCachedDeviceId() {
        return stored("cachedDeviceId");
    }

    public static String getCachedDeviceIdRaw() {
        return stored("cachedDeviceIdRaw");
    }

    public static String getClientId() {
        return stored("clientId");
    }

    public static String getEncodedDeviceId() {
        return stored("encodedDeviceId");
    }

    public static String getDeviceKey() {
        return stored("deviceKey");
    }

    public static String getDeviceKeyOrCached() {
        String key = getDeviceKey();
        // Falls back only when deviceKey is the empty string.
        return key.isEmpty() ? getCachedDeviceId() : key;
    }

    public static String getSessionKey() {
        return stored("sessionKey");
    }

    public static String getUserId() {
        return stored("userId");
    }

    public static String getDeviceInfo() {
        return stored("deviceInfo");
    }

    public static String getTrackingId() {
        return stored("trackingId");
    }

    public static String getTrackingInfo() {
        return stored("trackingInfo");
    }

    public static String getAppTag() {
        return stored("appTag");
    }

    public static String getPrimaryTag() {
        return stored("primaryTag");
    }

    public static String getSecondaryTag() {
        return stored("secondaryTag");
    }

    public static String getExtraTag() {
        return stored("extraTag");
    }

    public static String getPrimaryAttribute() {
        return stored("primaryAttribute");
    }

    public static String getSecondaryAttribute() {
        return stored("secondaryAttribute");
    }

    public static String getTertiaryAttribute() {
        return stored("tertiaryAttribute");
    }

    public static String getOptionalAttribute() {
        return stored("optionalAttribute");
    }

    public static String getExtraAttribute() {
        return stored("extraAttribute");
    }

    public static String getOrderTag() {
        return stored("orderTag");
    }

    public static String getOrderSubTag() {
        return stored("orderSubTag");
    }

    public static String getExtTag() {
        return stored("extTag");
    }

    public static String getExtSubTag() {
        return stored("extSubTag");
    }

    /** 支付签名密钥：只有游戏引擎持有，这里没有 */
    public static String BTRyNz() {
        // Reads the signKey preference and returns an empty string if it was never stored.
        return stored("signKey");
    }

    public static int getLogMode() {
        return storedInt("logMode");
    }

    public static int getForceOpenState() {
        return storedInt("forceOpenState");
    }

    // ---- 系统信息 ----

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static long getBootTimeMillis() {
        // Wall clock minus time since boot. At 1,000,000 ms now with 400,000 ms elapsed, this
        // gives 600,000, and it shifts if the wall clock is changed.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getHardwareName() {
        return Build.HARDWARE;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    public static String getOsName() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getSystemProperty(String key) {
        try {
            // Reflection into the hidden SystemProperties class; any failure along the way yields
            // an empty string, as does an unset key.
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getChannel() {
        Context context = context();
        return context == null ? "" : AppEnvUtils.getChannel(context);
    }

    public static String getVersionName() {
        Context context = context();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName itself can be null.
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getWifiSsid() {
        Context context = context();
        if (context == null) {
            return "";
        }
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            // The SSID comes back as the platform gives it, in double quotes when it decodes as
            // UTF-8.
            return info == null ? "" : info.getSSID();
        } catch (Exception e) {
            return "";
        }
    }

    public static int getMusicVolume() {
        Context context = context();
        if (context == null) {
            return 0;
        }
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // An index on the stream's own scale, not a percentage.
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static Intent batteryStatus() {
        Context context = context();
        // Registering a null receiver for this sticky broadcast just returns the last battery
        // intent without registering anything.
        return context == null ? null : context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static int getBatteryLevel() {
        Intent status = batteryStatus();
        if (status == null) {
            return -1;
        }
        int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Integer percentage: level 45 on scale 50 gives 90. It is -1 when either extra is missing
        // or the scale is zero.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    public static int getChargingStatus() {
        Intent status = batteryStatus();
        // One of the BatteryManager status constants, or -1 when there is no intent or no status
        // extra.
        return status == null ? -1 : status.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
    }
}
