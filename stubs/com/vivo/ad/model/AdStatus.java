// Stand-in for the vendor ad service's per-ad state: whether the user disliked the ad.
package com.vivo.ad.model;

public class AdStatus {
    private boolean disliked;

    public boolean isDisliked() {
        return disliked;
    }

    public void setDisliked(boolean disliked) {
        this.disliked = disliked;
    }
}
