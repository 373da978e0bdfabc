// Stand-in for the vendor ad service's device parameters: plain values read from the system; identifiers
// the service would collect (IMEI, device id) stay empty.
package com.vivo.mobilead.util;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import java.util.Locale;

public class DeviceInfo2 {
    private final Context context;

    private DeviceInfo2(Context context) {
        this.context = context;
    }

    public static DeviceInfo2 getInstance(Context context) {
        return new DeviceInfo2(context);
    }

    public String getImei() {
        return "";
    }

    public String getDeviceId() {
        return "";
    }

    public String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getAndroidId() {
        return context == null ? "" : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getAndroidIdMd5() {
        return "";
    }

    public int getScreenWidth() {
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels;
    }

    public String getCarrierType() {
        return "";
    }

    public String getOperatorName() {
        return "";
    }

    public long getActiveTime() {
        return SystemClock.elapsedRealtime();
    }

    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public String getExtraInfo() {
        return "";
    }
}
