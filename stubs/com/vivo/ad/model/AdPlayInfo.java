// Stand-in for the vendor ad service (not rebuilt): an ad video's address and size.
package com.vivo.ad.model;

public class AdPlayInfo {
    private final String videoUrl;
    private int videoWidth;
    private int videoHeight;

    public AdPlayInfo(String videoUrl, int videoWidth, int videoHeight) {
        this.videoUrl = videoUrl;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }
}
