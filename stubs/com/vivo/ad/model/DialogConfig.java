// Stand-in for the vendor ad service (not rebuilt): one dialog setting of an ad.
package com.vivo.ad.model;

public class DialogConfig {

    private int countdown;

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

}
