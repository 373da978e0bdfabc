/*
 * Immutable pair of device strings; createForDevice fills it with the build model as primary and
 * the brand as secondary.
 */
package app.device.profile;

import android.os.Build;

/**
 * 设备的两项描述：型号（primary）与品牌（secondary）
 */
public class DeviceProfile {
    public final String primary;
    public final String secondary;

    /**
     * Stores both strings as given; null is not rejected.
     */
    public DeviceProfile(String primary, String secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public static DeviceProfile createForDevice() {
        return new DeviceProfile(Build.MODEL, Build.BRAND);
    }

    public String getPrimary() {
        return primary;
    }

    public String getSecondary() {
        return secondary;
    }
}
