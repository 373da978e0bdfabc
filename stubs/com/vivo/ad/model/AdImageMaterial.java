// Stand-in for the vendor ad service's image material of an ad: its image URLs.
package com.vivo.ad.model;

import java.util.List;

public class AdImageMaterial {
    private final List<String> urls;

    public AdImageMaterial(List<String> urls) {
        this.urls = urls;
    }

    public List<String> getUrls() {
        return urls;
    }
}
