// Stand-in for the vendor ad service (not rebuilt): an ad's background image.
package com.vivo.ad.model;

public class AdBackground {
    private final String imageUrl;

    public AdBackground(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
