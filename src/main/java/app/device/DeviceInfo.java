/*
 * Keeps one shared map of build facts (brand, model, manufacturer, SDK level, release) for
 * statistics.
 */
package app.device;

import android.os.Build;

import java.util.HashMap;

/**
 * 统计用的设备信息
 */
public class DeviceInfo {
    public static final DeviceInfo instance = new DeviceInfo();

    public final HashMap<String, Object> info = new HashMap<>();

    public static DeviceInfo getInstance() {
        return instance;
    }

    /**
     * The map stays empty until this runs, and calling it again overwrites the same five keys.
     */
    public synchronized void loadDeviceInfo() {
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("sdk", Build.VERSION.SDK_INT);
        info.put("release", Build.VERSION.RELEASE);
    }
}
