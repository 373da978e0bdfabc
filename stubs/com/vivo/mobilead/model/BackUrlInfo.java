// Stand-in for the vendor ad service's back-link of a click: where to return after the ad opened something.
package com.vivo.mobilead.model;

public class BackUrlInfo {
    private final String backUrl;

    public BackUrlInfo(String backUrl) {
        this.backUrl = backUrl;
    }

    public String getBackUrl() {
        return backUrl;
    }
}
