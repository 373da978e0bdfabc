// Stand-in for the vendor ad service's interactive page of an ad: its URL.
package com.vivo.ad.model;

public class AdInteractInfo {
    private final String url;

    public AdInteractInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
