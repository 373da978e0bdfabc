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

    private int closeDelaySeconds;
    private int exposeDelay;
    private int exposeMode;
    private int featureFlags;
    private int rewardSeconds;
    private int rewardType;
    private int skipPercent;
    private int stallCheckInterval;
    private boolean mute;
    private boolean showProgress;
    private java.util.List<DialogConfig> dialogConfigs;
    private int dialogCountdown;
    private int dialogStyle;
    private int dialogType;

    public int getCloseDelaySeconds() {
        return closeDelaySeconds;
    }

    public void setCloseDelaySeconds(int closeDelaySeconds) {
        this.closeDelaySeconds = closeDelaySeconds;
    }

    public int getExposeDelay() {
        return exposeDelay;
    }

    public void setExposeDelay(int exposeDelay) {
        this.exposeDelay = exposeDelay;
    }

    public int getExposeMode() {
        return exposeMode;
    }

    public void setExposeMode(int exposeMode) {
        this.exposeMode = exposeMode;
    }

    public int getFeatureFlags() {
        return featureFlags;
    }

    public void setFeatureFlags(int featureFlags) {
        this.featureFlags = featureFlags;
    }

    public int getRewardSeconds() {
        return rewardSeconds;
    }

    public void setRewardSeconds(int rewardSeconds) {
        this.rewardSeconds = rewardSeconds;
    }

    public int getRewardType() {
        return rewardType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public int getSkipPercent() {
        return skipPercent;
    }

    public void setSkipPercent(int skipPercent) {
        this.skipPercent = skipPercent;
    }

    public int getStallCheckInterval() {
        return stallCheckInterval;
    }

    public void setStallCheckInterval(int stallCheckInterval) {
        this.stallCheckInterval = stallCheckInterval;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public java.util.List<DialogConfig> getDialogConfigs() {
        return dialogConfigs;
    }

    public void setDialogConfigs(java.util.List<DialogConfig> dialogConfigs) {
        this.dialogConfigs = dialogConfigs;
    }

    public int getDialogCountdown() {
        return dialogCountdown;
    }

    public void setDialogCountdown(int dialogCountdown) {
        this.dialogCountdown = dialogCountdown;
    }

    public int getDialogStyle() {
        return dialogStyle;
    }

    public void setDialogStyle(int dialogStyle) {
        this.dialogStyle = dialogStyle;
    }

    public int getDialogType() {
        return dialogType;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

}
