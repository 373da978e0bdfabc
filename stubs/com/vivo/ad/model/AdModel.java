// Stand-in for the vendor ad service's ad model: a plain bean of the ad's parts as the service delivers them.
package com.vivo.ad.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class AdModel {
    private String requestId;
    private AdMaterial material;
    private AdDetailInfo detail;
    private AdImageMaterial imageMaterial;
    private ArrayList<AdItem> dislikeItems;
    private final AdStatus adStatus = new AdStatus();
    private AdPackageInfo packageInfo;
    private AdConfig config = new AdConfig();
    private AdInteractInfo interactInfo;
    private JumpInfo jumpInfo;
    private String smartH5Url;
    private String adToken;
    private String webParams;

    public AdConfig getConfig() {
        return config;
    }

    public void setConfig(AdConfig config) {
        this.config = config;
    }

    public AdInteractInfo getInteractInfo() {
        return interactInfo;
    }

    public void setInteractInfo(AdInteractInfo interactInfo) {
        this.interactInfo = interactInfo;
    }

    public JumpInfo getJumpInfo() {
        return jumpInfo;
    }

    public void setJumpInfo(JumpInfo jumpInfo) {
        this.jumpInfo = jumpInfo;
    }

    /** The ad's landing page. */
    public String getSmartH5Url() {
        return smartH5Url;
    }

    public void setSmartH5Url(String smartH5Url) {
        this.smartH5Url = smartH5Url;
    }

    public String getAdToken() {
        return adToken;
    }

    public void setAdToken(String adToken) {
        this.adToken = adToken;
    }

    public String getWebParams() {
        return webParams;
    }
    private LinkedHashMap<Integer, LinkedList<FloatLayerConfig>> floatLayerConfigs;

    /** The float layers by scene. */
    public LinkedHashMap<Integer, LinkedList<FloatLayerConfig>> getFloatLayerConfigs() {
        return floatLayerConfigs;
    }

    public void setFloatLayerConfigs(LinkedHashMap<Integer, LinkedList<FloatLayerConfig>> floatLayerConfigs) {
        this.floatLayerConfigs = floatLayerConfigs;
    }
    /** 1 app download, 2 web page, 3 quick app, 4 appointment. */
    private int adType;

    public AdPackageInfo getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(AdPackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public boolean isAppAd() {
        return adType == 1;
    }

    public boolean isWebAd() {
        return adType == 2;
    }

    public boolean isQuickAppAd() {
        return adType == 3;
    }

    public boolean isAppointmentAd() {
        return adType == 4;
    }

    public ArrayList<AdItem> getDislikeItems() {
        return dislikeItems;
    }

    public void setDislikeItems(ArrayList<AdItem> dislikeItems) {
        this.dislikeItems = dislikeItems;
    }

    public AdStatus getAdStatus() {
        return adStatus;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public AdMaterial getMaterial() {
        return material;
    }

    public void setMaterial(AdMaterial material) {
        this.material = material;
    }

    public AdDetailInfo getDetail() {
        return detail;
    }

    public void setDetail(AdDetailInfo detail) {
        this.detail = detail;
    }

    public AdImageMaterial getImageMaterial() {
        return imageMaterial;
    }

    public void setImageMaterial(AdImageMaterial imageMaterial) {
        this.imageMaterial = imageMaterial;
    }

    /** The same app details as {@link #getDetail()}, under the name the dialogs use. */
    public AdDetailInfo getDetailInfo() {
        return detail;
    }

    /** The same settings as {@link #getConfig()}, under the name the dialogs use. */
    public AdConfig getSetting() {
        return config;
    }
}
