/*
 * Holds a token, a version and a channel that never change. Its getters also report device
 * details, read from android.os.Build on each call.
 */
package app.model.info;

import android.os.Build;

/**
 * 上报用的订单信息：订单号与设备信息
 */
public class ReportInfo {
    private final String token;
    private final String version;
    private final String channel;

    public ReportInfo(String token, String version, String channel) {
        this.token = token;
        this.version = version;
        this.channel = channel;
    }

    public String getToken() {
        return token;
    }

    public String getVersion() {
        return version;
    }

    public String getChannel() {
        return channel;
    }

    /** 应用拿不到 IMEI，为空串 */
    public String getImei() {
        // Always the empty string, whatever the device.
        return "";
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    @Override
    public String toString() {
        // Only the three stored fields appear here; the Build values are left out.
        return "ReportInfo{token=" + token + ", version=" + version + ", channel=" + channel + "}";
    }
}
