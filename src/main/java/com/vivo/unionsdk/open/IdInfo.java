/*
 * Immutable holder of one device identifier string, fixed at construction.
 */
package com.vivo.unionsdk.open;

public class IdInfo {
    private final String vaid;

    public IdInfo(String vaid) {
        this.vaid = vaid;
    }

    public String getVaid() {
        return vaid;
    }
}
