/*
 * Bean for one error report: action and category, SDK and OS versions, device model, app key and
 * id, two id-source values, the device id and a stack trace as text. Only the device id can be
 * read back here; every other field has just a setter.
 */
package com.vivo.mobilead.antifraud.deviceid;

/** One error report of the anti-fraud parts. */
public class ReportInfo {
    private String action;
    private String category;
    private String version;
    private String osVersion;
    private String model;
    private String appKey;
    private String appId;
    private String hashedValue;
    private String fileSourceValue;
    private String deviceId;
    private String stackTrace;

    public void setAction(String action) {
        this.action = action;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setHashedValue(String hashedValue) {
        this.hashedValue = hashedValue;
    }

    public void setFileSourceValue(String fileSourceValue) {
        this.fileSourceValue = fileSourceValue;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Null until setDeviceId is called.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }
}
