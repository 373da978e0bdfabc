// Stand-in for the vendor ad service's jump setting of an ad: 1 opens a deep link.
package com.vivo.ad.model;

public class JumpInfo {
    private final int jumpType;

    public JumpInfo(int jumpType) {
        this.jumpType = jumpType;
    }

    public int getJumpType() {
        return jumpType;
    }
}
