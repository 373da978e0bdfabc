// Stand-in for the vendor ad service (not rebuilt): the area of an ad that was clicked.
package com.vivo.ad.model;

public class ClickAreaInfo {
    private final String adId;

    public ClickAreaInfo(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }

    private int areaX;
    private int areaY;

    public void setAreaX(int areaX) {
        this.areaX = areaX;
    }

    public void setAreaY(int areaY) {
        this.areaY = areaY;
    }
}
