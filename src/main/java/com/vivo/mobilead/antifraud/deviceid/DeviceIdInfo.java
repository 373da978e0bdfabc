/*
 * Holder that DeviceIdStore fills from the storage and process collectors and serializes with
 * DigestUtil.toJson; any field whose setter is never called stays null.
 */
package com.vivo.mobilead.antifraud.deviceid;

/** The app's uid and the data partition's sizes. */
public class DeviceIdInfo {
    private String uid;
    private Long availableBytes;
    private Long freeBytes;
    private Long totalBytes;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAvailableBytes(Long availableBytes) {
        this.availableBytes = availableBytes;
    }

    public void setFreeBytes(Long freeBytes) {
        this.freeBytes = freeBytes;
    }

    public void setTotalBytes(Long totalBytes) {
        this.totalBytes = totalBytes;
    }
}
