// Stand-in for the ad SDK's request parameters (com.vivo.mobilead.unified.base.AdParams):
// the position id and the options the app sets, read back by the SDK-side code.
package com.vivo.mobilead.unified.base;

public class AdParams {

    private final String positionId;
    private final int fetchTimeout;
    private final int splashOrientation;
    private final int nativeExpressWidth;
    private final int videoPolicy;
    private final String sourceAppend;

    private AdParams(Builder builder) {
        this.positionId = builder.positionId;
        this.fetchTimeout = builder.fetchTimeout;
        this.splashOrientation = builder.splashOrientation;
        this.nativeExpressWidth = builder.nativeExpressWidth;
        this.videoPolicy = builder.videoPolicy;
        this.sourceAppend = builder.sourceAppend;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getFetchTimeout() {
        return fetchTimeout;
    }

    public int getSplashOrientation() {
        return splashOrientation;
    }

    public int getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    public int getVideoPolicy() {
        return videoPolicy;
    }

    public String getSourceAppend() {
        return sourceAppend;
    }

    public static class Builder {
        private final String positionId;
        private int fetchTimeout = 3000;
        private int splashOrientation = 1;
        /**
         * This builder has no setters for nativeExpressWidth or videoPolicy, so they always stay
         * -1 and 0 here, while the SDK's builder lets the app set both.
         */
        private int nativeExpressWidth = -1;
        private int videoPolicy;
        private String sourceAppend = "";

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            this.splashOrientation = splashOrientation;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
