/*
 * An immutable settings object built through its Builder. build() copies the builder's current
 * values, so later setter calls do not change instances already built.
 */
package ads.sdk.core.common.data;

/**
 * 交给适配器的附加设置：视频是否自动播放、是否静音，以及视频播放策略
 */
public class AdExtra {
    public final boolean autoPlay;
    public final boolean muted;
    public final int videoPolicy;

    private AdExtra(Builder builder) {
        this.autoPlay = builder.autoPlay;
        this.muted = builder.muted;
        this.videoPolicy = builder.videoPolicy;
    }

    /**
     * Unset values stay at Java defaults: new Builder().setMuted(true).build() gives autoPlay
     * false, muted true and videoPolicy 0.
     */
    public static class Builder {
        private boolean autoPlay;
        private boolean muted;
        private int videoPolicy;

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder setVideoPolicy(int videoPolicy) {
            this.videoPolicy = videoPolicy;
            return this;
        }

        public AdExtra build() {
            return new AdExtra(this);
        }
    }
}
