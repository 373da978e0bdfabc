// Stand-in for the vendor ad service's interaction entry of an ad: its type.
package com.vivo.ad.model;

public class Interaction {
    private final int type;

    public Interaction(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
