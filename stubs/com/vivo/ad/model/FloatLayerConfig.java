// Stand-in for the vendor ad service's float layer setting: its id and when (in seconds of the ad) it shows,
// ends and may be closed; a plain bean.
package com.vivo.ad.model;

public class FloatLayerConfig {
    private final String id;
    private final long startTime;
    private final long endTime;
    private final int closeTime;

    public FloatLayerConfig(String id, long startTime, long endTime, int closeTime) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.closeTime = closeTime;
    }

    public String getId() {
        return id;
    }

    public boolean isValid() {
        return id != null && !id.isEmpty() && endTime >= startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getCloseTime() {
        return closeTime;
    }
}
