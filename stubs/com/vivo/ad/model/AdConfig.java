// Stand-in for the vendor ad service's display settings of an ad: a plain bean with the service's defaults.
package com.vivo.ad.model;

public class AdConfig {
    private int clickCheckType = 1;
    private String scriptName;
    private String scriptParams;

    public int getClickCheckType() {
        return clickCheckType;
    }

    public void setClickCheckType(int clickCheckType) {
        this.clickCheckType = clickCheckType;
    }

    public String getScriptName() {
        return scriptName;
    }

    public String getScriptParams() {
        return scriptParams;
    }

    public void setScript(String scriptName, String scriptParams) {
        this.scriptName = scriptName;
        this.scriptParams = scriptParams;
    }

    private AdConfig distanceConfig;
    private float distanceThreshold;

    /** The slide-distance interaction's settings; null when the ad has none. */
    public AdConfig getDistanceConfig() {
        return distanceConfig;
    }

    public void setDistanceConfig(AdConfig distanceConfig) {
        this.distanceConfig = distanceConfig;
    }

    public boolean isDistanceEnabled() {
        return distanceConfig != null;
    }

    public float getDistanceThreshold() {
        return distanceThreshold;
    }

    public void setDistanceThreshold(float distanceThreshold) {
        this.distanceThreshold = distanceThreshold;
    }
}
