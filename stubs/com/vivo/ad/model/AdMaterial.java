// Stand-in for the vendor ad service's ad material: a plain bean.
package com.vivo.ad.model;

import java.util.List;

/**
 * Keeps an ad's material as plain fields with getters and setters. hasTitle and hasDescription are
 * true only for non-null, non-empty text. hasIcon is also true when only a bitmap is set, with no
 * URL. setIconUrl always writes the URL and the GIF flag together, so changing one means passing
 * both.
 */
public class AdMaterial {
    private String title;
    private String description;
    private boolean cookieAccess;

    public boolean isCookieAccess() {
        return cookieAccess;
    }

    public void setCookieAccess(boolean cookieAccess) {
        this.cookieAccess = cookieAccess;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    private int linkType;
    private int downloadType;
    private int duration;
    private int maxProgress;
    private List<Interaction> interactions;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    /** In seconds. */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public List<Interaction> getInteractions() {
        return interactions;
    }

    public void setInteractions(List<Interaction> interactions) {
        this.interactions = interactions;
    }

    private int materialType;
    private int displayType;
    private String iconUrl;
    private boolean gifIcon;
    private android.graphics.Bitmap iconBitmap;
    private android.graphics.Bitmap imageBitmap;

    public boolean hasTitle() {
        return title != null && title.length() > 0;
    }

    public boolean hasDescription() {
        return description != null && description.length() > 0;
    }

    public boolean hasIcon() {
        return iconBitmap != null || (iconUrl != null && iconUrl.length() > 0);
    }

    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl, boolean gif) {
        this.iconUrl = iconUrl;
        this.gifIcon = gif;
    }

    public boolean isGifIcon() {
        return gifIcon;
    }

    public android.graphics.Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public void setIconBitmap(android.graphics.Bitmap iconBitmap) {
        this.iconBitmap = iconBitmap;
    }

    public android.graphics.Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public void setImageBitmap(android.graphics.Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    private List<String> imageUrls;

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }
}
