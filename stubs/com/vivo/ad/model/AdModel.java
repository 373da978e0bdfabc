// Stand-in for the vendor ad service's ad model: a plain bean of the ad's parts as the service delivers them.
package com.vivo.ad.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds one ad's parts as plain fields with getters and setters. config starts as a fresh
 * AdConfig, so getConfig gives null only after setConfig(null). adStatus is built once and has no
 * setter, so every caller shares the same status object. getDetailInfo and getSetting return
 * exactly the objects behind getDetail and getConfig.
 */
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

    private BidInfo bidInfo;

    /** The bidding result the ad was won with, or null. */
    public BidInfo getBidInfo() {
        return bidInfo;
    }

    public void setBidInfo(BidInfo bidInfo) {
        this.bidInfo = bidInfo;
    }

    private String adLogo;
    private String adText;
    private String tagText;
    private List<String> tagList;
    private boolean showScore;

    /** The key of the ad's logo image in the file cache. */
    public String getAdLogo() {
        return adLogo;
    }

    public void setAdLogo(String adLogo) {
        this.adLogo = adLogo;
    }

    public String getAdText() {
        return adText;
    }

    public void setAdText(String adText) {
        this.adText = adText;
    }

    public String getTagText() {
        return tagText;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    /** Whether the ad's app score is shown. */
    public boolean isShowScore() {
        return showScore;
    }

    public void setShowScore(boolean showScore) {
        this.showScore = showScore;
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

    /**
     * With adType left at its default of 0, isAppAd, isWebAd, isQuickAppAd and isAppointmentAd are
     * all false; setting 3, for example, makes only isQuickAppAd true.
     */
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

    private AdBackground adBackground;
    private String adId;
    private String adKey;
    private int adStyle;
    private String advertiserName;
    private String backgroundConfig;
    private String description;
    private String endCardUrl;
    private String iconUrl;
    private String materialId;
    private AdPlayInfo playInfo;
    private String positionId;
    private boolean loadImageOnline;
    private long renderTime;
    private long showTime;

    public AdBackground getAdBackground() {
        return adBackground;
    }

    public void setAdBackground(AdBackground adBackground) {
        this.adBackground = adBackground;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdKey() {
        return adKey;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public String getAdvertiserName() {
        return advertiserName;
    }

    public void setAdvertiserName(String advertiserName) {
        this.advertiserName = advertiserName;
    }

    public String getBackgroundConfig() {
        return backgroundConfig;
    }

    public void setBackgroundConfig(String backgroundConfig) {
        this.backgroundConfig = backgroundConfig;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEndCardUrl() {
        return endCardUrl;
    }

    public void setEndCardUrl(String endCardUrl) {
        this.endCardUrl = endCardUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public AdPlayInfo getPlayInfo() {
        return playInfo;
    }

    public void setPlayInfo(AdPlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public boolean isLoadImageOnline() {
        return loadImageOnline;
    }

    public void setLoadImageOnline(boolean loadImageOnline) {
        this.loadImageOnline = loadImageOnline;
    }

    public long getRenderTime() {
        return renderTime;
    }

    public void setRenderTime(long renderTime) {
        this.renderTime = renderTime;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    /** An ad whose jump opens a deep link. */
    public boolean isDeepLinkAd() {
        // Gives false when no jump info was set, rather than failing on null.
        return jumpInfo != null && jumpInfo.getJumpType() == 1;
    }

    private AdInteractionInfo buttonInteraction;
    private AdInteractionInfo closeInteraction;

    public AdInteractionInfo getButtonInteraction() {
        return buttonInteraction;
    }

    public void setButtonInteraction(AdInteractionInfo buttonInteraction) {
        this.buttonInteraction = buttonInteraction;
    }

    public AdInteractionInfo getCloseInteraction() {
        return closeInteraction;
    }

    public void setCloseInteraction(AdInteractionInfo closeInteraction) {
        this.closeInteraction = closeInteraction;
    }
}
