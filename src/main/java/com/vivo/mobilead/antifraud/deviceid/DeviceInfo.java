/*
 * Bean with one field per DeviceIdCollector source plus a first-available id. DeviceIdStore fills
 * it through fillDeviceInfo and serializes it with DigestUtil.toJson, so the fields are written
 * only through setters.
 */
package com.vivo.mobilead.antifraud.deviceid;

/** The ids of each DeviceIdCollector source. */
public class DeviceInfo {
    private String hashedValue;
    private String fileValue;
    private String altPrefsValue;
    private String cachedPathValue;
    private String packageIdValue;
    private String externalFileValue;
    /**
     * Also set on its own when fillDeviceInfo throws, so it can be present while the source fields
     * are still null.
     */
    private String firstAvailableId;

    public void setHashedValue(String hashedValue) {
        this.hashedValue = hashedValue;
    }

    public void setFileValue(String fileValue) {
        this.fileValue = fileValue;
    }

    public void setAltPrefsValue(String altPrefsValue) {
        this.altPrefsValue = altPrefsValue;
    }

    public void setCachedPathValue(String cachedPathValue) {
        this.cachedPathValue = cachedPathValue;
    }

    public void setPackageIdValue(String packageIdValue) {
        this.packageIdValue = packageIdValue;
    }

    public void setExternalFileValue(String externalFileValue) {
        this.externalFileValue = externalFileValue;
    }

    public void setFirstAvailableId(String firstAvailableId) {
        this.firstAvailableId = firstAvailableId;
    }
}
